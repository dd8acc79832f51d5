/*
 * Gson adapter pair for Realm lists of cached add-on subtypes: serialize builds a JSON array from
 * the elements in list order, and deserialize walks a JSON array to fill a new unmanaged
 * RealmList. Each element is converted through the context, so any adapter Gson has for
 * ProductAddOnSubTypeCache applies.
 */
package io.jalrivik.basic.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.realm.RealmList;

import java.lang.reflect.Type;

public class ProductAddOnSubTypeCacheSerializer implements JsonSerializer<RealmList<ProductAddOnSubTypeCache>>,
        JsonDeserializer<RealmList<ProductAddOnSubTypeCache>> {
    @Override
    public JsonElement serialize(RealmList<ProductAddOnSubTypeCache> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();

        for (ProductAddOnSubTypeCache cache : src) {
            JsonElement element = context.serialize(cache);
            array.add(element);
        }

        return array;
    }

    @Override
    public RealmList<ProductAddOnSubTypeCache> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RealmList<ProductAddOnSubTypeCache> productAddOnSubTypeCache = new RealmList<ProductAddOnSubTypeCache>();
        // Non-array input throws IllegalStateException here, before any element is read.
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            // For a two-element array the result holds two entries in array order.
            ProductAddOnSubTypeCache cache = context.deserialize(element, ProductAddOnSubTypeCache.class);
            productAddOnSubTypeCache.add(cache);
        }
        return productAddOnSubTypeCache;
    }
}
