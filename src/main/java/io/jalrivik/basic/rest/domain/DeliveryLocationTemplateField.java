/*
 * Names five address parts: two lines, city, state and zip code.
 */
package io.jalrivik.basic.rest.domain;

public enum DeliveryLocationTemplateField {
    LINE_1,
    LINE_2,
    CITY,
    STATE,
    ZIPCODE
}
