package io.jalrivik.basic.rest.domain.rewards;

import java.util.ArrayList;

/**
 * A customer's stamp card for one campaign: the stamps pending and completed against its
 * milestone, and, once a reward is reserved, the reservation id.
 */
public class CommonStampCard {
    private String id;
    private String campaignId;
    private String campaignTitle;
    private String campaignBanner;
    /**
     * Stamps needed to complete the card. For example, milestone 10 with completed events counting
     * 4 and 3 leaves 3 to go.
     */
    private int milestone;
    private Status status;
    /**
     * Null until a reward is reserved. This id is what cancelling the reservation sends.
     */
    private String reserveId;
    /**
     * Events counted but not yet completed.
     */
    private ArrayList<CardEvent> pendingItems;
    private ArrayList<CardEvent> completedEvents;

    /**
     * RESERVE marks a card whose reward is reserved.
     */
    public enum Status {
        RESERVE
    }

    public String getId() {
        return id;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCampaignTitle() {
        return campaignTitle;
    }

    public String getCampaignBanner() {
        return campaignBanner;
    }

    public int getMilestone() {
        return milestone;
    }

    public Status getStatus() {
        return status;
    }

    public String getReserveId() {
        return reserveId;
    }

    public ArrayList<CardEvent> getPendingItems() {
        return pendingItems;
    }

    public ArrayList<CardEvent> getCompletedEvents() {
        return completedEvents;
    }
}
