package io.jalrivik.basic.rest.domain;

/**
 * A plugin enabled for the business, known by its id (tipping, stamp cards, notification topics).
 */
public class PluginSummary {
    /**
     * The id alone tells which plugin is enabled, so it is compared as text.
     */
    private String id;

    public String getId() {
        return id;
    }
}
