package io.jalrivik.basic.rest.response;

/**
 * One part of a geocoded address, in long and short form, with the kinds of part it is.
 */
public class GeoLocationAddressComponent {
}
