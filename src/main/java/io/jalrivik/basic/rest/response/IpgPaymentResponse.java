package io.jalrivik.basic.rest.response;

/**
 * Jalrivik IPG Payment Response
 * Data returned from the "complete" service in IPG payment flow - jalrivik-online
 *
 */

public class IpgPaymentResponse extends AprivaCompleteResponse {

}
