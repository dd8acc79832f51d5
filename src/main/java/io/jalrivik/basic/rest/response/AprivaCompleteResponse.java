package io.jalrivik.basic.rest.response;

/**
 * Reply of a gateway's "complete" or "validate" call. Callers only check that the payment
 * completed, so it holds no data of its own.
 */
public class AprivaCompleteResponse {
}
