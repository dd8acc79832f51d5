/*
 * The seven weekdays from SUNDAY, followed by an eighth constant, EVERYDAY.
 */
package io.jalrivik.basic.util.helper;

public enum DayOfWeek {
    SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, EVERYDAY
}
