/*
 * Filled by Gson from the JSON field names; only adid is exposed.
 */
package com.mn.bihu.model;

public class Ad {

    private String adid;
    private String image_link;
    private String click_link;

    public String getAdid() {
        return adid;
    }
}
