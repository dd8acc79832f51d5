package io.jalrivik.basic.rest.request;

import io.jalrivik.basic.rest.domain.ConsumerNotificationChannel;

import java.util.List;

/**
 * Social login: the provider's access token, which provider it is, and the push channels to
 * register.
 */
public class OauthUserLoginRequest extends Request {
    private String token;
    private String provider;
    /**
     * The list is kept as given, not copied, and may be null or empty; nothing here checks it.
     */
    private List<ConsumerNotificationChannel> consumerNotificationChannels;

    public void setToken(String token) {
        this.token = token;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setConsumerNotificationChannels(List<ConsumerNotificationChannel> consumerNotificationChannels) {
        this.consumerNotificationChannels = consumerNotificationChannels;
    }
}
