/*
 * Gson data holder for one game, filled field by field; any key missing from the JSON leaves its
 * field null.
 */
package com.dranonor.fun.full.gamebox.ActivityL.model;

/**
 * One game of the catalogue; Gson fills it from the keys name, image and url.
 */
public class Item {
    private String name;
    private String image;
    /**
     * The address opened when the row is tapped; it may be empty, and the tests expect an empty
     * one to open nothing.
     */
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
