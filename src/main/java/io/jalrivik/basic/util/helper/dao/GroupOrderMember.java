package io.jalrivik.basic.util.helper.dao;

/**
 * A member of a group order; the selected one is the member a cart line is ordered for.
 */
public class GroupOrderMember {

    private String name;
    private boolean selected;

    /**
     * Members made with this constructor start unselected, since a boolean field defaults to
     * false.
     */
    public GroupOrderMember(String name) {
        this.name = name;
    }

    public GroupOrderMember(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
