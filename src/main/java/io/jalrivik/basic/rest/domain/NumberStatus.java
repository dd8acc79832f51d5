package io.jalrivik.basic.rest.domain;

/**
 * The user's mobile number as saved on the device, with how far its verification has got.
 */
public class NumberStatus {
    private String mobileNumber;
    /**
     * Null until setStatus runs, which is a third state besides pending and verified.
     */
    private Status status;

    public enum Status {
        PENDING_VERIFICATION, VERIFIED
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
