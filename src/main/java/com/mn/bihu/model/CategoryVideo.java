package com.mn.bihu.model;

import java.util.ArrayList;

/**
 * The categories and their videos; each video names its category by categoryid.
 */
public class CategoryVideo {

    private ArrayList<Category> categories;
    private ArrayList<Video> videos;

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
