/*
 * Converts a RealmList of ProductFullDetailsCache to a JSON array and back, passing each entry
 * through the Gson context so nested fields follow Gson's usual rules or any adapter registered
 * for that type. Order is kept, and an empty list maps to an empty array.
 */
package io.jalrivik.basic.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.realm.RealmList;

import java.lang.reflect.Type;

public class ProductFullDetailsSerializer implements JsonSerializer<RealmList<ProductFullDetailsCache>>,
        JsonDeserializer<RealmList<ProductFullDetailsCache>> {
    @Override
    public JsonElement serialize(RealmList<ProductFullDetailsCache> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();

        for (ProductFullDetailsCache fullDetailsCache : src) {
            JsonElement element = context.serialize(fullDetailsCache);
            array.add(element);
        }

        return array;
    }

    @Override
    public RealmList<ProductFullDetailsCache> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RealmList<ProductFullDetailsCache> productFullDetailsCache = new RealmList<ProductFullDetailsCache>();
        // Throws IllegalStateException when the JSON is not an array; the RealmList created above
        // is unmanaged.
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            ProductFullDetailsCache cache = context.deserialize(element, ProductFullDetailsCache.class);
            productFullDetailsCache.add(cache);
        }
        return productFullDetailsCache;
    }
}
