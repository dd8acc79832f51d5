package io.jalrivik.basic.rest.domain;

import io.jalrivik.basic.rest.request.Request;

/**
 * Body of the topics and inbox calls: the business whose topics or notifications are asked for.
 */
public class GetTopicsBusiness extends Request {
    /**
     * Fixed at construction. There is no getter or setter.
     */
    private String businessId;

    public GetTopicsBusiness(String businessId) {
        this.businessId = businessId;
    }
}
