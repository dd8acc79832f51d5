package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.Topic;

import java.util.List;

/**
 * The notification topics of a business, the ones the user is subscribed to, and the user's id
 * at the notification service.
 */
public class TopicsResponse {
    private String systemUserId;
    private List<Topic> topics;
    /**
     * The subset of topics the user is subscribed to; both lists are null when absent from the
     * reply.
     */
    private List<Topic> subscribeTopics;

    public String getSystemUserId() {
        return systemUserId;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<Topic> getSubscribeTopics() {
        return subscribeTopics;
    }
}
