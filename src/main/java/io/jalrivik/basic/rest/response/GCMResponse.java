package io.jalrivik.basic.rest.response;

/**
 * Jalrivik GCM Client Sender Response
 *
 */

public class GCMResponse extends Response {
}
