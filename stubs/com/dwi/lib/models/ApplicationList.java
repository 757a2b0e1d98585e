package com.dwi.lib.models;

import java.util.List;

/**
 * Stand-in for the "more apps" library's ApplicationList (com.dwi.lib): the service's answer to
 * getAppListByCatId, a status and the apps.
 */
public class ApplicationList {
    private String status;
    private List<Application> result;

    public String getStatus() {
        return status;
    }

    public List<Application> getResult() {
        return result;
    }
}
