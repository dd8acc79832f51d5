/*
 * Holds one geocoding result; Gson maps the snake_case JSON keys address_components and
 * postcode_localities onto these fields through @SerializedName, and the getters return the lists
 * exactly as stored.
 */
package io.jalrivik.basic.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Geo Location Result
 *
 */

public class GeoLocationResult {

    @SerializedName("address_components")
    private List<GeoLocationAddressComponent> addressComponents = null;
    /**
     * Like addressComponents, this starts null, so a key absent from the JSON gives null from the
     * getter rather than an empty list.
     */
    @SerializedName("postcode_localities")
    private List<String> postalCodeLocalities = null;

    public List<String> getPostalCodeLocalities() {
        return postalCodeLocalities;
    }

    public void setPostalCodeLocalities(List<String> postalCodeLocalities) {
        this.postalCodeLocalities = postalCodeLocalities;
    }

    public List<GeoLocationAddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public void setAddressComponents(List<GeoLocationAddressComponent> addressComponents) {
        this.addressComponents = addressComponents;
    }
}
