package io.jalrivik.basic.rest.domain.rewards;

/**
 * An event on a stamp card, with the number of stamps it counts for.
 */
public class CardEvent {
    /**
     * Stamps this event counts for, or 0 if absent.
     */
    private int count;

    public int getCount() {
        return count;
    }
}
