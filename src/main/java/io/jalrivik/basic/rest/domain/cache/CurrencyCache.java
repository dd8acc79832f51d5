package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached currency of a product summary's price.
 */
public class CurrencyCache extends RealmObject {
}
