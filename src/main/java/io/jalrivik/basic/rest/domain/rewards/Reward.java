/*
 * Groups reserve items under one integer group id, which defaults to 0; ReserveStampRequest
 * carries a list of these.
 */
package io.jalrivik.basic.rest.domain.rewards;

import java.util.ArrayList;

public class Reward {
    private int groupId;
    private ArrayList<RewardReserveItem> items;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public ArrayList<RewardReserveItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<RewardReserveItem> items) {
        this.items = items;
    }
}
