/*
 * Holds one identifier; the field's capital U keeps it apart from the setter's lower-case
 * parameter, so the setter needs no this prefix.
 */
package io.jalrivik.basic.rest.response;

public class AprivaTransactionRequestData {
    private String UniqueIdentifier;

    public String getUniqueIdentifier() {
        return UniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        UniqueIdentifier = uniqueIdentifier;
    }
}
