/*
 * Filled field by field through setters before it is sent; the mobile number is the only value
 * that can be read back, since it alone has a getter.
 */
package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;

import java.util.List;

/**
 * A new user's account: names, username, password, mobile number and the push channels to
 * register.
 */
public class SignUpRequest extends Request {
    private String firstName;
    private String lastName;
    private String username;
    private String password;
    private String msisdn;
    private List<ConsumerNotificationChannel> consumerNotificationChannels;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show in
     * this request.
     */
    public void setConsumerNotificationChannels(List<ConsumerNotificationChannel> consumerNotificationChannels) {
        this.consumerNotificationChannels = consumerNotificationChannels;
    }
}
