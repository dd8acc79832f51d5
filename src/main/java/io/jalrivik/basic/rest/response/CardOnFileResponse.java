/*
 * Holds a list of stored card items.
 */
package io.jalrivik.basic.rest.response;

import java.util.List;

public class CardOnFileResponse {

    /**
     * The field is named cardStore, but the accessors and toString use cardOnFileItems, so under
     * JavaBeans naming the property is cardOnFileItems.
     */
    private List<CardOnFileItem> cardStore;

    public List<CardOnFileItem> getCardOnFileItems() {
        return cardStore;
    }

    public void setCardOnFileItems(List<CardOnFileItem> cardStore) {
        this.cardStore = cardStore;
    }

    @Override
    public String toString() {
        return "CardOnFileResponse{" +
                "cardOnFileItems=" + cardStore +
                '}';
    }
}
