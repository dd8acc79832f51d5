package io.jalrivik.basic.rest.domain;

/**
 * One entry of the payment method picker: the method's id and the header shown for it.
 */
public class PaymentSelectionMethod {
    /**
     * Match a method on id. The header is only the label shown for it.
     */
    private String id;
    private String header;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
