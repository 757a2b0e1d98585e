package com.dwi.lib.models;

/**
 * Stand-in for the "more apps" library's Category (com.dwi.lib): a category of the service's
 * apps, its id and its name.
 */
public class Category {
    private String appCatId;
    private String categoryName;

    public Category(String appCatId, String categoryName) {
        this.appCatId = appCatId;
        this.categoryName = categoryName;
    }

    public String getAppCatId() {
        return appCatId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
