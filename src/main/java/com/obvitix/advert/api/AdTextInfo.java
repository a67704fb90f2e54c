/*
 * Pairs a piece of text with the name of its target view. The constructor sets both, and a null
 * passed in stays null.
 */
package com.obvitix.advert.api;

/**
 * Immutable text entry of an ad: its text and the name of the view it fills ("title", ...).
 */
public class AdTextInfo {
    private String text;
    private String name;

    public AdTextInfo(String text, String name) {
        this.text = text;
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public String getName() {
        return name;
    }
}
