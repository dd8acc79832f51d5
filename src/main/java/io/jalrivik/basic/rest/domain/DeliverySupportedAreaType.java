/*
 * Lists eight scopes for delivery areas, from worldwide to radius-based.
 */
package io.jalrivik.basic.rest.domain;

public enum DeliverySupportedAreaType {
    COUNTRY_WIDE,
    STATE_WIDE,
    CITY_WIDE,
    STATE_SPECIFIC,
    CITY_SPECIFIC,
    ZIPCODE_SPECIFIC,
    WORLD_WIDE,
    RADIUS_BASED
}
