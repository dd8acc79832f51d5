/*
 * Lets Gson write a Realm list of cached product add-ons as a JSON array and read one back,
 * handing each element to the context so the add-on type's own mapping is used. Order is preserved
 * in both directions.
 */
package io.jalrivik.basic.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.realm.RealmList;

import java.lang.reflect.Type;

public class ProductAddOnSerializer implements JsonSerializer<RealmList<ProductAddOnCache>>,
        JsonDeserializer<RealmList<ProductAddOnCache>> {
    @Override
    public JsonElement serialize(RealmList<ProductAddOnCache> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();

        for (ProductAddOnCache addOns : src) {
            JsonElement element = context.serialize(addOns);
            array.add(element);
        }

        return array;
    }

    @Override
    public RealmList<ProductAddOnCache> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RealmList<ProductAddOnCache> productAddOnCache = new RealmList<ProductAddOnCache>();
        // A non-array element makes getAsJsonArray throw IllegalStateException; an empty array
        // gives an empty RealmList, created unmanaged rather than tied to a Realm.
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            ProductAddOnCache cache = context.deserialize(element, ProductAddOnCache.class);
            productAddOnCache.add(cache);
        }
        return productAddOnCache;
    }
}
