/*
 * Public-field data holder for one push's media. Lists start empty, strings empty and settings
 * null, which buildPlayScript treats as not muted; LbPushWebClient reads title to choose the
 * expected template URL.
 */
package com.lb.lbpushcommon.richmedia;

import java.util.ArrayList;

public class MediaInfo {
    public long pauseTime = 0;
    public ArrayList<String> urls = new ArrayList<String>();
    public ArrayList<String> names = new ArrayList<String>();
    public ArrayList<MediaRecord> items = new ArrayList<MediaRecord>();//media list
    public ArrayList<Object> extras = new ArrayList<Object>();
    public ArrayList<Object> entries = new ArrayList<Object>();

    public String title = "";
    public String url = "";
    public String playUrl = "";
    public VideoSettings videoSettings = null;
    public AudioSettings audioSettings = null;
    public boolean looping = false;
}
