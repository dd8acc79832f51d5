package io.jalrivik.basic.rest.domain;

/**
 * One type offered under a product add-on, by name and description.
 */
public class ProductAddOnType {
    private String name;
    private String description;
}
