/*
 * Gson data holder for one category. Only items has a getter, so readers see the games but not the
 * name or the image URL.
 */
package com.dranonor.fun.full.gamebox.ActivityL.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of the catalogue; Gson fills it from the keys Categoryname, imageUrl and items.
 */
public class Category {
    /**
     * The JSON key starts with a capital C, unlike the field; without this annotation Gson would
     * leave the field null.
     */
    @SerializedName("Categoryname")
    private String categoryname;
    private String imageUrl;
    /**
     * Null, not an empty list, when the key is absent from the JSON.
     */
    private List<Item> items;

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
