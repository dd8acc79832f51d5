/*
 * Converts a Realm list of cached API links to and from a JSON array for Gson, one array element
 * per link. Each element goes through the context, so Gson's own mapping for ApiLinkCache applies,
 * and order is kept both ways.
 */
package io.jalrivik.basic.rest;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.jalrivik.basic.rest.domain.cache.ApiLinkCache;
import io.realm.RealmList;

import java.lang.reflect.Type;

public class AppLinksCacheSerializer implements JsonSerializer<RealmList<ApiLinkCache>>, JsonDeserializer<RealmList<ApiLinkCache>> {
    @Override
    public JsonElement serialize(RealmList<ApiLinkCache> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonArray array = new JsonArray();

        for (ApiLinkCache link : src) {
            JsonElement element = context.serialize(link);
            array.add(element);
        }

        return array;
    }

    @Override
    public RealmList<ApiLinkCache> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RealmList<ApiLinkCache> links = new RealmList<ApiLinkCache>();
        // Input must be a JSON array: getAsJsonArray throws IllegalStateException for any other
        // element, and an empty array yields an empty list.
        JsonArray array = json.getAsJsonArray();
        for (JsonElement element : array) {
            ApiLinkCache link = context.deserialize(element, ApiLinkCache.class);
            links.add(link);
        }
        return links;
    }
}
