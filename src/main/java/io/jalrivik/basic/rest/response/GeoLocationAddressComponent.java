package io.jalrivik.basic.rest.response;

/**
 * One part of a geocoded address.
 */
public class GeoLocationAddressComponent {
}
