/*
 * Receives the delivery charge quotation the user picks in the quotation dialog.
 */
package io.jalrivik.basic.async.task;

import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;

public interface DeliveryQuotationAsyncResponse {

    void updateResponse(DeliveryChargesQuotation deliveryChargesQuotation);
}
