/*
 * Pairs a stamp card campaign with a list of purchase entries, the type used for each element of
 * PurchaseHistory's rewards list.
 */
package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.domain.rewards.CommonStampCard;

import java.util.ArrayList;

public class PurchaseHistoryReward {
    private CommonStampCard campaign;
    /**
     * Typed as ArrayList, so only ArrayList instances can be set.
     */
    private ArrayList<PurchaseOrderItem> purchaseEntries;

    public CommonStampCard getCampaign() {
        return campaign;
    }

    public void setCampaign(CommonStampCard campaign) {
        this.campaign = campaign;
    }

    public ArrayList<PurchaseOrderItem> getPurchaseEntries() {
        return purchaseEntries;
    }

    public void setPurchaseEntries(ArrayList<PurchaseOrderItem> purchaseEntries) {
        this.purchaseEntries = purchaseEntries;
    }
}
