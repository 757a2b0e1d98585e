package com.dwi.lib.models;

/**
 * Stand-in for the "more apps" library's AppCount (com.dwi.lib): the service's answer to
 * postApplicationCount, a status and a message.
 */
public class AppCount {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
