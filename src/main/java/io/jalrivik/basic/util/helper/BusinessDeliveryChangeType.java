/*
 * Three constants naming which delivery address field changed: city, state or zip.
 */
package io.jalrivik.basic.util.helper;

public enum BusinessDeliveryChangeType {

    CHANGE_CITY, CHANGE_STATE, CHANGE_ZIP;
}
