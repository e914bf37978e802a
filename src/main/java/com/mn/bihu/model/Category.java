/*
 * Filled by Gson from the JSON field names; only name is exposed.
 */
package com.mn.bihu.model;

public class Category {

    private int categoryid;
    private String name;

    public String getName() {
        return name;
    }
}
