/*
 * Groups a list of StampCardView entries; the field is package-private, so classes in this package
 * can read or replace it directly.
 */
package io.jalrivik.basic.util.helper.dao.rewards;

import java.util.ArrayList;

public class CampaignViewSwiper {
    ArrayList<StampCardView> stampCardViews;

    public ArrayList<StampCardView> getStampCardViews() {
        return stampCardViews;
    }

    public void setStampCardViews(ArrayList<StampCardView> stampCardViews) {
        this.stampCardViews = stampCardViews;
    }

}
