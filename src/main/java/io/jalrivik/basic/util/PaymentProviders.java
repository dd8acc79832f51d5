/*
 * Maps each payment provider to the string id used to look it up. The static block indexes every
 * constant by id, so get("tap-cas") returns TAP_CASS. An unknown id, or a constant name such as
 * "TAP_CASS", returns null.
 */
package io.jalrivik.basic.util;

import java.util.HashMap;
import java.util.Map;

public enum PaymentProviders {
    PAYCORP("paycorp"),
    NMI("nmi"),
    TAP_CASS("tap-cas"),
    IPG_PAYMENT("ipg-payment"),
    CREDIT_CALL("creditcall"),
    APRIVA("apriva"),
    JALRIVIK_PGW("jalrivik-pgw"),
    TERMINAL_PGW("terminal-pgw"),
    CASH("cash");

    private static final Map<String, PaymentProviders> providers = new HashMap<>();

    static {
        for (PaymentProviders provider : values()) {
            providers.put(provider.getId(), provider);
        }
    }

    private final String id;

    PaymentProviders(final String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static PaymentProviders get(final String id) {
        return providers.get(id);
    }
}
