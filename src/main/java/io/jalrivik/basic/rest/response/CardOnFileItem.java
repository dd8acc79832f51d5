package io.jalrivik.basic.rest.response;

/**
 * A card stored for the customer: its id, the gateway it belongs to, the card processor and the
 * masked number and expiry shown in the card picker.
 */
public class CardOnFileItem {
    /**
     * Only getters: filled by parsing the reply. Any field the reply omits stays null, so display
     * code must allow for that.
     */
    private String cardId;
    private String gatewayProviderId;
    private String processor;
    private String processorLogoUrl;
    private String maskedCardNumber;
    private String expirationDate;

    public String getCardId() {
        return cardId;
    }

    public String getGatewayProviderId() {
        return gatewayProviderId;
    }

    public String getProcessor() {
        return processor;
    }

    public String getProcessorLogoUrl() {
        return processorLogoUrl;
    }

    public String getMaskedCardNumber() {
        return maskedCardNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
