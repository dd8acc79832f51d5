package io.jalrivik.basic.rest.response;

/**
 * Jalrivik NMI Initialize Response
 * Data returned from the "init" service in NMI payment flow - jalrivik-online
 *
 */

public class NMIInitResponse extends PayCorpPaymentInitializeResponse {

}
