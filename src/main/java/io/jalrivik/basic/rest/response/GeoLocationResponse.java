package io.jalrivik.basic.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Google Geo Location Response
 * Data returned from the Google geocode service
 *
 */

public class GeoLocationResponse {

    /**
     * Gson fills this from the JSON key "results"; without the annotation the field name would be
     * used and stay null.
     */
    @SerializedName("results")
    private List<GeoLocationResult> geoLocationResults= null;
    /**
     * Mapped by its own name, so the JSON key must be "status".
     */
    private String status;

}
