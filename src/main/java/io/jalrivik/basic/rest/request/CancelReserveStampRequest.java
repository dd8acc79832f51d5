package io.jalrivik.basic.rest.request;

/**
 * Cancels a stamp card reward reservation by its id.
 */
public class CancelReserveStampRequest extends Request {
    /**
     * The reserveId taken from the stamp card.
     */
    private String reserveId;

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }
}
