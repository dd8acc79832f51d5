/*
 * Top of a nested list: it holds CampaignViewSwiper entries, each holding StampCardView entries;
 * the getter returns the stored list itself.
 */
package io.jalrivik.basic.util.helper.dao;

import io.jalrivik.basic.util.helper.dao.rewards.CampaignViewSwiper;

import java.util.ArrayList;

public class RewardsViewPagerListView {

    ArrayList<CampaignViewSwiper> campaignViews;

    public ArrayList<CampaignViewSwiper> getCampaignViews() {
        return campaignViews;
    }

    public void setCampaignViews(ArrayList<CampaignViewSwiper> campaignViews) {
        this.campaignViews = campaignViews;
    }

}
