/*
 * Adds item name, description, amount and currency to the common request fields.
 */
package hms.iap.api;

public interface InAppChargingRequest extends InAppRequest {

    String getAmount();

    String getCurrency();

    String getItemDescription();

    String getItemName();

    @Override
    String toString();
}
