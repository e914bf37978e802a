package com.mn.bihu.model;

public class Category {

    private int categoryid;
    private String name;

    public int getCategoryid() {
        return categoryid;
    }

    public String getName() {
        return name;
    }
}
