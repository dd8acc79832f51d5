package io.jalrivik.basic.rest.response;

import io.jalrivik.basic.rest.domain.PurchaseHistory;

/**
 * Response object returned from the Cart Quote API
 */
public class CartQuoteResponse extends PurchaseHistory {
}
