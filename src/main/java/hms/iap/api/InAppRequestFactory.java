/*
 * Builds a charging request as the internal DirectDebitRequest, exposed only through the
 * InAppChargingRequest interface, passing all eight arguments in the same order.
 */
package hms.iap.api;

import hms.iap.api.internal.DirectDebitRequest;

public class InAppRequestFactory {

    public static InAppChargingRequest createChargingRequest(String applicationId, String applicationDisplayName,
        String applicationKey, String externalTrxId, String itemName, String itemDescription, String amount,
        String currency) {
        return new DirectDebitRequest(applicationId, applicationDisplayName, applicationKey, externalTrxId, itemName,
            itemDescription, amount, currency);
    }
}
