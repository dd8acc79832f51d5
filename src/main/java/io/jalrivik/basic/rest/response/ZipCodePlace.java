package io.jalrivik.basic.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * A place a zip code belongs to: its name and state.
 */
public class ZipCodePlace {
    /**
     * The reply's key contains a space, so the field name alone cannot match it.
     */
    @SerializedName("place name")
    private String name;
    private String state;

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }
}
