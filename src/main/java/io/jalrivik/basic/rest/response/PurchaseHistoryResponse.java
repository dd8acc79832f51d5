/*
 * Getter-only holder; the purchases list stays null unless set reflectively, as by a JSON mapper.
 */
package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.PurchaseHistory;

import java.util.List;

/**
 * The user's past purchases.
 */
public class PurchaseHistoryResponse {
    private List<PurchaseHistory> purchases;

    public List<PurchaseHistory> getPurchases() {
        return purchases;
    }
}
