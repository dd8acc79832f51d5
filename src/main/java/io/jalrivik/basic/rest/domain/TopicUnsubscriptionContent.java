package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.request.Request;

/**
 * Body of a topic unsubscription: the business and the topic.
 */
public class TopicUnsubscriptionContent extends Request {
    /**
     * Unlike subscribing, no token or platform is sent, only the business and the topic.
     */
    private String businessId;
    private String topicId;

    public TopicUnsubscriptionContent(String businessId, String topicId) {
        this.businessId = businessId;
        this.topicId = topicId;
    }
}
