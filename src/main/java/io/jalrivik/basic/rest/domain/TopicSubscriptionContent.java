package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.request.Request;

/**
 * Body of a topic subscription: the device's push token, the business, the topic and the
 * platform.
 */
public class TopicSubscriptionContent extends Request {
    /**
     * The device's push token. All four values are fixed at construction and have no getters.
     */
    private String token;
    private String businessId;
    private String topicId;
    /**
     * The device platform, as text.
     */
    private String platform;

    public TopicSubscriptionContent(String token, String businessId, String topicId, String platform) {
        this.token = token;
        this.businessId = businessId;
        this.topicId = topicId;
        this.platform = platform;
    }
}
