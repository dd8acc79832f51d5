/*
 * Item listing response built on Response: it carries the app id, name and description, the list
 * of items and two boolean flags. Its toString prints all six of its own fields but none inherited
 * from Response.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.ItemApiBean;

import java.util.List;

/**
 * Jalrivik Item Response
 *
 */

public class ItemResponse extends Response {
    private String appId;
    private String appName;
    private String appDescription;
    private List<ItemApiBean> items;
    /**
     * The boolean fields keep an "is" prefix while their accessors
     * isDisplayPattern/setDisplayPattern drop it, so field-based mapping sees isDisplayPattern and
     * bean-style mapping sees displayPattern.
     */
    private boolean isDisplayPattern;
    /**
     * Has the same naming split as isDisplayPattern; both flags read false when never set.
     */
    private boolean isVotePattern;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public List<ItemApiBean> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getItems.
     */
    public void setItems(List<ItemApiBean> items) {
        this.items = items;
    }

    public boolean isDisplayPattern() {
        return isDisplayPattern;
    }

    public void setDisplayPattern(boolean displayPattern) {
        isDisplayPattern = displayPattern;
    }

    public boolean isVotePattern() {
        return isVotePattern;
    }

    public void setVotePattern(boolean votePattern) {
        isVotePattern = votePattern;
    }

    @Override
    public String toString() {
        return "ItemResponse{" +
                "appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", appDescription='" + appDescription + '\'' +
                ", items=" + items +
                ", isDisplayPattern=" + isDisplayPattern +
                ", isVotePattern=" + isVotePattern +
                '}';
    }
}
