package io.jalrivik.basic.rest.request;

/**
 * Asks the legacy items API for the items of an app.
 */
public class ItemRequest {
    /**
     * Read only by serialization; unlike the others, this extends no Request.
     */
    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
