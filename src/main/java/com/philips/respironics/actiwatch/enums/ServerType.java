/*
 * Names the backend servers the app can target, each carrying a base URL that is read through
 * url().
 */
package com.philips.respironics.actiwatch.enums;

public enum ServerType {

    TEST("http://server-test.example"),
    DEVELOPMENT("http://server-dev.example"),
    STAGING("http://server-staging.example"),
    CUSTOM("");

    private String url;

    ServerType(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
