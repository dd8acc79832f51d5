/*
 * Request kinds; the simulator connection forwards only DIRECT_DEBIT and
 * QUERY_PENDING_DIRECT_DEBIT.
 */
package hms.iap.api;

public enum ServiceType {

    DIRECT_DEBIT,
    TRANSFER,
    SUBSCRIPTION,
    TRANSACTION_QUERY,
    QUERY_PENDING_DIRECT_DEBIT;

    private ServiceType() {
    }
}
