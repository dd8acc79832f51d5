package io.jalrivik.basic.rest.response;

/**
 * Jalrivik WorldPay Initialize Response
 * Data returned from the "init" service in WorldPay payment flow - jalrivik-online
 *
 */

public class WorldPayInitResponse extends PayCorpPaymentInitializeResponse {
}
