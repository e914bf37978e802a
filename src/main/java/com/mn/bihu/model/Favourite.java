package com.mn.bihu.model;

import java.util.ArrayList;

/**
 * Whether a video is the user's favourite, with the videos suggested beside it.
 */
public class Favourite {

    private boolean favourite;
    private ArrayList<Video> videos;

    public boolean isFavourite() {
        return favourite;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }
}
