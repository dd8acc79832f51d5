package io.jalrivik.basic.rest.response;

/**
 * Reply of a profile update (legacy API); status is a ResponseStatus name.
 */
public class UpdateProfileResponse {
    /**
     * A ResponseStatus name as text; null when the reply omits it.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
