package io.jalrivik.basic.rest.domain;

/**
 * A business currency: its code (e.g. "USD") and the symbol shown with prices.
 */
public class Currency {
    /**
     * Read-only here: there are no setters or constructor.
     */
    private String code;
    private String symbol;

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }
}
