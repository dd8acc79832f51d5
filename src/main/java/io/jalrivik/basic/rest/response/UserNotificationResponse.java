/*
 * Wraps a list of UserNotification entries kept under the field name consumerInboxEntries, the
 * property name that field or bean mapping sees.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.UserNotification;

import java.util.List;

/**
 * Jalrivik User Notification Response
 *
 */

public class UserNotificationResponse {

    private List<UserNotification> consumerInboxEntries;

    public List<UserNotification> getConsumerInboxEntries() {
        return consumerInboxEntries;
    }

    public void setConsumerInboxEntries(List<UserNotification> consumerInboxEntries) {
        this.consumerInboxEntries = consumerInboxEntries;
    }
}
