package io.jalrivik.basic.rest.request;

/**
 * A mobile number to verify, and whether this is a retry of an earlier attempt.
 */
public class NumberVerificationRequest {
    private String mobileNumber;
    /**
     * Defaults to false, so a request built without setRetry counts as a first attempt.
     */
    private boolean retry;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }
}
