package io.jalrivik.basic.rest.domain;

/**
 * One entry of the merchant settings file in the assets. Nothing reads an entry's values yet, so
 * it holds no data of its own.
 */
public class MerchantConfiguration {
}
