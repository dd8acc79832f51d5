/*
 * Wraps one AprivaTransactionRequestData object, null until set, so reaching the identifier means
 * going through getTransactionRequestData and handling a null there first.
 */
package io.jalrivik.basic.rest.response;

public class AprivaTransactionResponse {
    private AprivaTransactionRequestData TransactionRequestData;

    public AprivaTransactionRequestData getTransactionRequestData() {
        return TransactionRequestData;
    }

    public void setTransactionRequestData(AprivaTransactionRequestData transactionRequestData) {
        TransactionRequestData = transactionRequestData;
    }
}
