package io.jalrivik.basic.rest.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of a geocoded address, in long and short form, with the kinds of part it is.
 */
public class GeoLocationAddressComponent {
    @SerializedName("long_name")
    private String longName;
    @SerializedName("short_name")
    private String shortName;
    private List<String> types;
}
