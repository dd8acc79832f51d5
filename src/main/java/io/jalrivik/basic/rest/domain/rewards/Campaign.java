package io.jalrivik.basic.rest.domain.rewards;

import java.util.ArrayList;

/**
 * A stamp card campaign: its title, name and banner, until when it runs, which products earn
 * stamps and which rewards can be redeemed.
 */
public class Campaign {
    private String id;
    private Status status;
    private String title;
    private String name;
    private String bannerImageUrl;
    /**
     * Text, so parse it before comparing dates.
     */
    private String endDate;
    /**
     * A single object naming the products that earn stamps, despite the plural name.
     */
    private EligibleItem eligibleItems;
    /**
     * Each group states how many of its products may be picked.
     */
    private ArrayList<RewardItem> rewardItems;

    public enum Status {
        ACTIVE
    }

    public String getId() {
        return id;
    }

    public Status getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getBannerImageUrl() {
        return bannerImageUrl;
    }

    public String getEndDate() {
        return endDate;
    }

    public EligibleItem getEligibleItems() {
        return eligibleItems;
    }

    public ArrayList<RewardItem> getRewardItems() {
        return rewardItems;
    }
}
