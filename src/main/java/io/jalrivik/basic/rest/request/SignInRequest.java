package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;

/**
 * Sign-in with username and password, and the push channel to register when there is one.
 */
public class SignInRequest extends Request {
    private String username;
    private String password;
    /**
     * A single channel, unlike the lists that sign-up and social login send; stays null when there
     * is none to register.
     */
    private ConsumerNotificationChannel consumerNotificationChannel;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConsumerNotificationChannel(ConsumerNotificationChannel consumerNotificationChannel) {
        this.consumerNotificationChannel = consumerNotificationChannel;
    }
}
