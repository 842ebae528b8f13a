package com.melnolix.upgrade.model;

/**
 * Download address of an APK, as returned by the upgrade server.
 */
public class AppFileURL {

    private String url;

    public String getUrl() {
        return url;
    }
}
