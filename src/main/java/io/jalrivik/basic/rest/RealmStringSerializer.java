/*
 * Reads a JSON array of strings into a RealmList, wrapping each value in a RealmString in array
 * order.
 */
package io.jalrivik.basic.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.realm.RealmList;

import java.io.IOException;

public class RealmStringSerializer extends TypeAdapter<RealmList<RealmString>> {
    @Override
    public void write(JsonWriter out, RealmList<RealmString> value) throws IOException {
        // Writing is not supported; nothing is emitted
    }

    @Override
    public RealmList<RealmString> read(JsonReader in) throws IOException {
        RealmList<RealmString> realmStrings = new RealmList<RealmString>();
        RealmString realmString;
        // Input must be an array: beginArray throws for any other token, and nextString throws on
        // a nested array, object, boolean or null, though a JSON number comes back as its text.
        in.beginArray();
        while (in.hasNext()){
            realmString = new RealmString(in.nextString());
            realmStrings.add(realmString);
        }
        in.endArray();

        return realmStrings;
    }
}
