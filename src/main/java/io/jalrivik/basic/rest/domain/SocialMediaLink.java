package io.jalrivik.basic.rest.domain;

/**
 * A social media page of the business: which network (e.g. "FACEBOOK") and the link.
 */
public class SocialMediaLink {
    /**
     * id names the network as text, e.g. FACEBOOK.
     */
    private String id;
    private String link;

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}
