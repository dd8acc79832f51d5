/*
 * Holds one customer's stamp card record, split into three lists of cards by state: redeemable,
 * archived and ongoing. Each list is a separate field set on its own, so nothing here stops the
 * same card appearing in more than one list, and any of the three may be null.
 */
package io.jalrivik.basic.rest.domain.rewards;

import java.util.ArrayList;

public class StampCard {
    private String id;
    private String customerId;
    /**
     * Null until setRedeemableCards runs, like the other two lists, so readers must allow for
     * that.
     */
    private ArrayList<CommonStampCard> redeemableCards;
    private ArrayList<CommonStampCard> archivedCards;
    private ArrayList<CommonStampCard> onGoingCards;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public ArrayList<CommonStampCard> getRedeemableCards() {
        return redeemableCards;
    }

    public void setRedeemableCards(ArrayList<CommonStampCard> redeemableCards) {
        this.redeemableCards = redeemableCards;
    }

    public ArrayList<CommonStampCard> getArchivedCards() {
        return archivedCards;
    }

    public void setArchivedCards(ArrayList<CommonStampCard> archivedCards) {
        this.archivedCards = archivedCards;
    }

    public ArrayList<CommonStampCard> getOnGoingCards() {
        return onGoingCards;
    }

    public void setOnGoingCards(ArrayList<CommonStampCard> onGoingCards) {
        this.onGoingCards = onGoingCards;
    }
}
