package io.jalrivik.basic.rest.domain;

/**
 * One field of a business address template. Nothing reads a template's fields yet, so it holds no
 * data of its own.
 */
public class AddressTemplateField {
}
