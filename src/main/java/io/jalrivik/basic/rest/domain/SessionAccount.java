package io.jalrivik.basic.rest.domain;

/**
 * The signed-in user's account as the server returns it and the app keeps it: names, contact
 * details and whether the mobile number is verified.
 */
public class SessionAccount {
    private String username;
    private String firstName;
    private String email;
    /**
     * The mobile number. msisdnVerified tells whether it is verified and is false when absent.
     */
    private String msisdn;
    private boolean msisdnVerified;
    private String profileImage;

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmail() {
        return email;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public boolean isMsisdnVerified() {
        return msisdnVerified;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
