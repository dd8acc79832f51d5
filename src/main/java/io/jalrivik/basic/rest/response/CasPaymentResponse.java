package io.jalrivik.basic.rest.response;

/**
 * Jalrivik CAS Payment Response
 * Data returned from the "complete" service in CAS payment flow - jalrivik-online
 *
 */

public class CasPaymentResponse extends AprivaCompleteResponse {

}
