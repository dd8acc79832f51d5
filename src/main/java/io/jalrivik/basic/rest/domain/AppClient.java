package io.jalrivik.basic.rest.domain;

/**
 * Identifies the app that places a purchase: a description of the device and the app version.
 */
public class AppClient {
    private String description;
    private String version;

    /**
     * Both values are set once here; there are no setters.
     */
    public AppClient(String description, String version) {
        this.description = description;
        this.version = version;
    }
}
