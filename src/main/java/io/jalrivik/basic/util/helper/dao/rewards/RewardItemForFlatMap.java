/*
 * Extends RewardItem with one extra string id, so a reward item and its id travel together in one
 * object.
 */
package io.jalrivik.basic.util.helper.dao.rewards;

import io.jalrivik.basic.rest.domain.rewards.RewardItem;

public class RewardItemForFlatMap extends RewardItem {
    private String rewardItemId;

    /**
     * The empty body still runs RewardItem's no-arg constructor implicitly before rewardItemId,
     * which starts null.
     */
    public RewardItemForFlatMap() {

    }

    public String getRewardItemId() {
        return rewardItemId;
    }

    public void setRewardItemId(String rewardItemId) {
        this.rewardItemId = rewardItemId;
    }
}
