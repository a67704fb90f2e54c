/*
 * An immutable video item: thumbnail, video URL and entry name. AdLoadManager creates one only
 * when the URL is non-empty.
 */
package com.obvitix.advert.api;

public class AdVideoInfo {
    private String thumbnail;// 缩略图
    private String videoUrl;// url地址
    private String name;

    public AdVideoInfo(String thumbnail,String videoUrl,String name){
        this.thumbnail = thumbnail;
        this.videoUrl = videoUrl;
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getName() {
        return name;
    }
}
