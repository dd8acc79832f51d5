/*
 * Lower-case category keys held in static, non-final fields.
 */
package io.jalrivik.basic.util;

/**
 * Category Types
 *
 */

public class CategoryTypes {
    public static String RESTAURANT = "restaurant";

    public static String PHOTOGRAPHY = "photography";
}
