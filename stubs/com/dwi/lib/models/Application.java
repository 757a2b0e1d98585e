package com.dwi.lib.models;

/**
 * Stand-in for the "more apps" library's Application (com.dwi.lib, which no registry here
 * serves): one app of the service's list, as its JSON gives it.
 */
public class Application {
    private String appName;
    private String icon;
    private String banner;
    private String appUrl;
    private String description;

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getDescription() {
        return description;
    }
}
