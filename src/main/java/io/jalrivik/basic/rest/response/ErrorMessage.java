package io.jalrivik.basic.rest.response;

/**
 * One detail of an error reply: what went wrong and what it concerns (for a stock shortage,
 * "productId|variantSku").
 */
public class ErrorMessage {
    private ErrorMessageType type;
    private String correlationId;

    /**
     * A type the server sends that is not listed here parses to null, so check for null before
     * switching on it.
     */
    public enum ErrorMessageType {
        PRODUCT_STOCK_INSUFFICIENT
    }

    public ErrorMessageType getType() {
        return type;
    }

    public String getCorrelationId() {
        return correlationId;
    }
}
