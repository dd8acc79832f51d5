package io.jalrivik.basic.rest.response;

/**
 * A warning returned with a sign-up. Nothing reads one yet, so it holds no data of its own.
 */
public class Warning {
}
