package io.jalrivik.basic.rest.domain;

/**
 * The push token a consumer registers with sign-in, sign-up and social login.
 */
public class ConsumerNotificationChannel {
    private String token;

    /**
     * Stored as given; a null token is not checked.
     */
    public ConsumerNotificationChannel(String token) {
        this.token = token;
    }
}
