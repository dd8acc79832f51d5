/*
 * Names a business and a stamp card and carries a list of Reward entries, each a group id with its
 * reserve items.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.rewards.Reward;

import java.util.ArrayList;

public class ReserveStampRequest extends Request {
    private String businessId;
    private String stampCardId;
    /**
     * Null until set; an empty list is stored as is, with no check here.
     */
    private ArrayList<Reward> rewards;

    public String getStampCardId() {
        return stampCardId;
    }

    public void setStampCardId(String stampCardId) {
        this.stampCardId = stampCardId;
    }

    public ArrayList<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(ArrayList<Reward> rewards) {
        this.rewards = rewards;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
