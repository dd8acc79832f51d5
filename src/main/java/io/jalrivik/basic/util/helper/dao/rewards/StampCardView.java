/*
 * Describes one stamp card for display: identity, text and image, stamp counts, expiry, reward
 * items, a Status and an optional reservation id. Each field is set on its own through its setter,
 * with no checks tying fields together.
 */
package io.jalrivik.basic.util.helper.dao.rewards;

import io.jalrivik.basic.rest.domain.rewards.RewardItem;

import java.util.ArrayList;

public class StampCardView {

    /**
     * Five states; each ordinal follows declaration order, from REDEEMABLE at 0 to NEW at 4, so
     * any code relying on ordinal() or values() order depends on this order.
     */
    public enum Status {
        REDEEMABLE,
        RESERVE,
        ACTIVE,
        COMPLETED,
        NEW
    }

    private String stampCardId;
    private String title;
    private String imageUrl;
    /**
     * The field name starts with a capital letter, but getCompletedStamps and setCompletedStamps
     * read and write it.
     */
    private int CompletedStamps;
    /**
     * Completed, pending and milestone are independent ints; nothing keeps them nonnegative or
     * makes completed plus pending equal milestone, so 3, 2 and 10 are stored as given.
     */
    private int pendingStamps;
    private int milestone;
    private String topDescriptionText;
    private String bottomDescriptionText;
    /**
     * The expiry is a plain string; no date parsing happens here.
     */
    private String cardExpiry;
    private ArrayList<RewardItem> rewardItems;
    /**
     * status is null until setStatus is called; it does not default to NEW.
     */
    private Status status;
    /**
     * reserveId stays null until set; no rule here links it to status.
     */
    private String reserveId;

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public String getReserveId() {
        return reserveId;
    }

    public String getStampCardId() {
        return stampCardId;
    }

    public void setStampCardId(String stampCardId) {
        this.stampCardId = stampCardId;
    }

    /**
     * Returns the live ArrayList, so edits through it change this card.
     */
    public ArrayList<RewardItem> getRewardItems() {
        return rewardItems;
    }

    public void setRewardItems(ArrayList<RewardItem> rewardItems) {
        this.rewardItems = rewardItems;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getCompletedStamps() {
        return CompletedStamps;
    }

    public void setCompletedStamps(int completedStamps) {
        CompletedStamps = completedStamps;
    }

    public int getPendingStamps() {
        return pendingStamps;
    }

    public void setPendingStamps(int pendingStamps) {
        this.pendingStamps = pendingStamps;
    }

    public int getMilestone() {
        return milestone;
    }

    public void setMilestone(int milestone) {
        this.milestone = milestone;
    }

    public String getTopDescriptionText() {
        return topDescriptionText;
    }

    public void setTopDescriptionText(String topDescriptionText) {
        this.topDescriptionText = topDescriptionText;
    }

    public String getBottomDescriptionText() {
        return bottomDescriptionText;
    }

    public void setBottomDescriptionText(String bottomDescriptionText) {
        this.bottomDescriptionText = bottomDescriptionText;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
