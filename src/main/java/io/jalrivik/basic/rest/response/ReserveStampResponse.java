package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.rewards.Campaign;

/**
 * A stamp card reward reservation: its id and the campaign it belongs to.
 */
public class ReserveStampResponse {
    /**
     * The reservation id that a redeemed cart line carries as its reservationId.
     */
    private String reserveId;
    private Campaign campaign;

    public String getReserveId() {
        return reserveId;
    }

    public Campaign getCampaign() {
        return campaign;
    }
}
