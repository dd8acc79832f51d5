package io.jalrivik.basic.rest.response;

/**
 * Jalrivik WorldPay Complete Response
 * Data returned from the "complete" service in WorldPay payment flow - jalrivik-online
 *
 */

public class WorldPayCompleteResponse extends AprivaCompleteResponse {

}
