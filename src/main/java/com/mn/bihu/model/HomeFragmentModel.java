/*
 * Holds the home screen's video groups as five separately settable lists of Video, and is the type
 * that ApiService.getHomeFragment decodes its response into. Each getter returns the stored list
 * itself rather than a copy, so changes a caller makes to it show up in this object.
 */
package com.mn.bihu.model;

import java.util.ArrayList;

public class HomeFragmentModel {

    /**
     * Each list starts out null and none is created here, so a group that is never set reads back
     * as null rather than as an empty list.
     */
    private ArrayList<Video> recommendedVideos;
    private ArrayList<Video> continueWatchingVideos;
    private ArrayList<Video> newVideos;
    private ArrayList<Video> evergreensongs;
    private ArrayList<Video> oldsongs;

    public ArrayList<Video> getRecommendedVideos() {
        return recommendedVideos;
    }

    public void setRecommendedVideos(ArrayList<Video> recommendedVideos) {
        this.recommendedVideos = recommendedVideos;
    }

    public ArrayList<Video> getContinueWatchingVideos() {
        return continueWatchingVideos;
    }

    public void setContinueWatchingVideos(ArrayList<Video> continueWatchingVideos) {
        this.continueWatchingVideos = continueWatchingVideos;
    }

    public ArrayList<Video> getNewVideos() {
        return newVideos;
    }

    public void setNewVideos(ArrayList<Video> newVideos) {
        this.newVideos = newVideos;
    }

    public ArrayList<Video> getEvergreensongs() {
        return evergreensongs;
    }

    public void setEvergreensongs(ArrayList<Video> evergreensongs) {
        this.evergreensongs = evergreensongs;
    }

    public ArrayList<Video> getOldsongs() {
        return oldsongs;
    }

    public void setOldsongs(ArrayList<Video> oldsongs) {
        this.oldsongs = oldsongs;
    }
}
