/*
 * Reports how many MSISDN verification requests remain; the count is a primitive int, so it reads
 * 0 when never set rather than null.
 */
package io.jalrivik.basic.rest.response;

/**
 * Jalrivik Mobile Number Verification Response
 *
 */

public class MobileNumberVerificationResponse {
    private int remainingVerifyMsisdnRequestCount;

    public int getRemainingVerifyMsisdnRequestCount() {
        return remainingVerifyMsisdnRequestCount;
    }

    public void setRemainingVerifyMsisdnRequestCount(int remainingVerifyMsisdnRequestCount) {
        this.remainingVerifyMsisdnRequestCount = remainingVerifyMsisdnRequestCount;
    }
}
