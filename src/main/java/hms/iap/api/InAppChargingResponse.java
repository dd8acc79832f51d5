/*
 * Charging result that adds internal and reference transaction ids to the common fields.
 */
package hms.iap.api;

public interface InAppChargingResponse extends InAppResponse {

    String getInternalTrxId();

    String getReferenceId();

    @Override
    String toString();
}
