/*
 * Pairs an image URL with the name of its target view. The constructor sets both, and a null
 * passed in stays null.
 */
package com.obvitix.advert.api;

/**
 * Immutable image entry of an ad: its URL and the name of the view it fills ("icon", ...).
 */
public class AdImageInfo {
    private String uri;
    private String name;

    public AdImageInfo(String uri, String name) {
        this.uri = uri;
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }
}
