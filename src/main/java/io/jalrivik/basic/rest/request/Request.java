package io.jalrivik.basic.rest.request;

/**
 * Super class for all requests sent from the APIs
 */
public class Request {
}
