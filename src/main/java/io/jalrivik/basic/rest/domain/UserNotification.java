package io.jalrivik.basic.rest.domain;

/**
 * One inbox message: its id, text, the event it tells of, the id of what it is about (a purchase,
 * product or category) and when it was received.
 */
public class UserNotification {
    /**
     * A long, so it can hold ids beyond int range.
     */
    private long messageId;
    private String message;
    private String event;
    /**
     * Refers to a purchase, product or category. Read event to know which.
     */
    private String correlationId;
    /**
     * Kept as text, so parse it before comparing times.
     */
    private String receivedDate;

    public long getMessageId() {
        return messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getEvent() {
        return event;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public String getReceivedDate() {
        return receivedDate;
    }
}
