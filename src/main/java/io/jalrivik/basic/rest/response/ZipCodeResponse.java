package io.jalrivik.basic.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of a zip code lookup: the places with that zip code.
 */
public class ZipCodeResponse {
    /**
     * Maps the reply's places key to a clearer field name.
     */
    @SerializedName("places")
    private List<ZipCodePlace> zipCodePlaces;

    public List<ZipCodePlace> getZipCodePlaces() {
        return zipCodePlaces;
    }
}
