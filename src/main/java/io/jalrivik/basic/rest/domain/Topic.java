package io.jalrivik.basic.rest.domain;

/**
 * A notification topic a user can subscribe to; selected marks it as subscribed on screen.
 */
public class Topic {
    private String id;
    private String name;
    private String description;
    /**
     * The only field that can change. Screens flip it to mark the topic subscribed, and it starts
     * false.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
