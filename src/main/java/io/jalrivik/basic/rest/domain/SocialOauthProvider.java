package io.jalrivik.basic.rest.domain;

/**
 * A social login provider the business accepts.
 */
public class SocialOauthProvider {
    /**
     * The provider name as text. There is no setter.
     */
    private String provider;

    public String getProvider() {
        return provider;
    }
}
