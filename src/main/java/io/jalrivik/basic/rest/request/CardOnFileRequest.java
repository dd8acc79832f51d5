package io.jalrivik.basic.rest.request;

/**
 * Pays a purchase with a stored card, named by its id.
 */
public class CardOnFileRequest extends Request {
    /**
     * Id of the stored card to charge.
     */
    private String cardId;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
