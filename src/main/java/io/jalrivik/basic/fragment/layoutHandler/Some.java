/*
 * Declares an empty public class with no fields or methods of its own.
 */
package io.jalrivik.basic.fragment.layoutHandler;

public class Some {
}
