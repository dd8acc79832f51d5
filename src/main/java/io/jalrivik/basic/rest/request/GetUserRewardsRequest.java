package io.jalrivik.basic.rest.request;

/**
 * Asks for the user's stamp card campaigns and cards at a business.
 */
public class GetUserRewardsRequest extends Request {
    /**
     * Read only by serialization; its name is the key sent.
     */
    private String businessId;

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
