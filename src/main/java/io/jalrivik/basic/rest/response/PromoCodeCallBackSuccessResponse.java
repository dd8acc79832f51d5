package io.jalrivik.basic.rest.response;

/**
 * Promo code callback success response
 *
 */

public class PromoCodeCallBackSuccessResponse {
}
