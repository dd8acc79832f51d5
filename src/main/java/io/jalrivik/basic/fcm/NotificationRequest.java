package io.jalrivik.basic.fcm;

/**
 * Notification carried as JSON in the "message" data entry of a push; the id is the inbox
 * message id the notification opens.
 */
public class NotificationRequest {

    /**
     * No setter or constructor: until filled, the id is 0 and the message null.
     */
    private long messageId;
    private String message;

    public long getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }
}
