/*
 * Maps a Realm list of cached add-on types to a JSON array and back for Gson. Writing serializes
 * each element through the context in list order; reading requires an array and deserializes each
 * member as ProductAddOnTypeCache into a new unmanaged RealmList, not attached to any Realm.
 */
package io.jalrivik.basic.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.realm.RealmList;

import java.lang.reflect.Type;

public class ProductAddOnTypeCacheSerializer implements JsonSerializer<RealmList<ProductAddOnTypeCache>>,
        JsonDeserializer<RealmList<ProductAddOnTypeCache>> {
    @Override
    public JsonElement serialize(RealmList<ProductAddOnTypeCache> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();

        for (ProductAddOnTypeCache cache : src) {
            JsonElement element = context.serialize(cache);
            array.add(element);
        }

        return array;
    }

    @Override
    public RealmList<ProductAddOnTypeCache> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RealmList<ProductAddOnTypeCache> productAddOnTypeCache = new RealmList<ProductAddOnTypeCache>();
        // Anything but a JSON array throws IllegalStateException here; an empty array returns an
        // empty list.
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            ProductAddOnTypeCache cache = context.deserialize(element, ProductAddOnTypeCache.class);
            productAddOnTypeCache.add(cache);
        }
        return productAddOnTypeCache;
    }
}
