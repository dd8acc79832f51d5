package io.jalrivik.basic.rest.request;

/**
 * Asks to store the card of a paid purchase. Nothing fills it yet, so it holds no data of its
 * own.
 */
public class SaveCardOnFIleRequest extends Request {
}
