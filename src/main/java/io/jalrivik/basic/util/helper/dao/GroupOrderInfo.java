/*
 * Holds group-order state: an active flag, the member list and the activeMember string, each
 * stored and returned as given by its getter and setter.
 */
package io.jalrivik.basic.util.helper.dao;

import java.util.List;

public class GroupOrderInfo {
    private boolean isActive;
    private List<GroupOrderMember> members;
    /**
     * Nothing here checks that activeMember matches an entry in members; it stays null until set.
     */
    private String activeMember;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public List<GroupOrderMember> getMembers() {
        return members;
    }

    public void setMembers(List<GroupOrderMember> members) {
        this.members = members;
    }

    public String getActiveMember() {
        return activeMember;
    }

    public void setActiveMember(String activeMember) {
        this.activeMember = activeMember;
    }
}
