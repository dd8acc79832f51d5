package io.jalrivik.basic.util.helper.reorder;

/**
 * A value of a re-ordered cart line as it was ordered (old) and as the catalogue now has it
 * (updated); updated is null when the value is gone.
 */
public class CartReOrderChangedItem<T> {

    private String old;
    private String updated;

    public CartReOrderChangedItem(String old, String updated) {
        this.old = old;
        this.updated = updated;
    }

    public String getOld() {
        return old;
    }

    /**
     * This is null when the value is gone from the catalogue, so check it before use.
     */
    public String getUpdated() {
        return updated;
    }
}
