/*
 * Gson fills these by JSON field name; categoryid has no getter.
 */
package com.mn.bihu.model;

public class Video {

    private String videoid;
    private String title;
    private int categoryid;

    public String getVideoid() {
        return videoid;
    }

    public String getTitle() {
        return title;
    }
}
