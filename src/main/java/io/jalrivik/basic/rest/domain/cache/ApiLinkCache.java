package io.jalrivik.basic.rest.domain.cache;

import io.realm.RealmObject;

/**
 * Cached API link of a product summary; the app reads none of its content.
 */
public class ApiLinkCache extends RealmObject {
}
