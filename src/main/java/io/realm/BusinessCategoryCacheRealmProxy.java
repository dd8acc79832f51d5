/*
 * Maps the BusinessCategoryCache model onto its Realm table, which has a string primary key `id`,
 * a single `category` link and an ordered `productsFullDetails` link list. Instance accessors read
 * and write the bound table row through a ProxyState that is filled from the thread's object
 * context. Static helpers check an opened file's table against the expected shape, build managed
 * objects from JSON, copy or update unmanaged graphs, bulk-insert by row index and produce
 * detached copies. Every graph-walking helper keeps an identity map from source object to result
 * and fills it before recursing into links, so shared or cyclic references are visited once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.CategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductFullDetailsCache;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.LinkView;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCategoryCacheRealmProxy extends BusinessCategoryCache
        implements RealmObjectProxy, BusinessCategoryCacheRealmProxyInterface {

    /**
     * Holds the column index of each of the three fields, resolved by name from the actual table,
     * so accessors never depend on the columns' physical order.
     */
    static final class BusinessCategoryCacheColumnInfo extends ColumnInfo {
        /**
         * Column positions inside the table. They are set in the constructor and overwritten
         * together by copy, so all three always come from the same table.
         */
        long idIndex;
        long categoryIndex;
        long productsFullDetailsIndex;

        /**
         * The capacity of 3 matches the three columns registered below. Each addColumnDetails call
         * looks up the named column in the table and records it with its expected type.
         */
        BusinessCategoryCacheColumnInfo(SharedRealm sharedRealm, Table table) {
            super(3);
            this.idIndex = addColumnDetails(table, "id", RealmFieldType.STRING);
            this.categoryIndex = addColumnDetails(table, "category", RealmFieldType.OBJECT);
            this.productsFullDetailsIndex = addColumnDetails(table, "productsFullDetails", RealmFieldType.LIST);
        }

        /**
         * Builds a copy of another column info by copying its three indices. The boolean is simply
         * handed to the ColumnInfo base constructor.
         */
        BusinessCategoryCacheColumnInfo(ColumnInfo columnInfo, boolean z) {
            super(columnInfo, z);
            copy(columnInfo, this);
        }

        /**
         * Lets the base class duplicate this info without knowing the subclass. The work is done
         * by the copy constructor above, which calls copy(from, to).
         */
        @Override
        protected final ColumnInfo copy(boolean z) {
            return new BusinessCategoryCacheColumnInfo(this, z);
        }

        /**
         * Both arguments must be BusinessCategoryCacheColumnInfo instances, otherwise the casts
         * throw ClassCastException. Only the three index fields are transferred.
         */
        @Override
        protected final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            BusinessCategoryCacheColumnInfo businessCategoryCacheColumnInfo = (BusinessCategoryCacheColumnInfo) columnInfo;
            BusinessCategoryCacheColumnInfo businessCategoryCacheColumnInfo2 = (BusinessCategoryCacheColumnInfo) columnInfo2;
            businessCategoryCacheColumnInfo2.idIndex = businessCategoryCacheColumnInfo.idIndex;
            businessCategoryCacheColumnInfo2.categoryIndex = businessCategoryCacheColumnInfo.categoryIndex;
            businessCategoryCacheColumnInfo2.productsFullDetailsIndex = businessCategoryCacheColumnInfo.productsFullDetailsIndex;
        }
    }

    /**
     * Built once when the class loads. It describes the schema this proxy expects: the class name,
     * the `id` primary key, and the links to CategoryCache and ProductFullDetailsCache.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Field names in declaration order, exposed read-only through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    /**
     * Taken from the object context in realm$injectObjectContext. Every accessor indexes the row
     * through it, so it must match the table that row belongs to.
     */
    private BusinessCategoryCacheColumnInfo columnInfo;
    /**
     * Lazily created wrapper around the row's link list. After the first
     * realmGet$productsFullDetails call, later calls return the same instance.
     */
    private RealmList<ProductFullDetailsCache> productsFullDetailsRealmList;
    /**
     * Links this proxy to its Realm, its Row and the construction-time flags. It stays null until
     * realm$injectObjectContext runs.
     */
    private ProxyState<BusinessCategoryCache> proxyState;

    /**
     * Expects proxyState to be populated from the thread's object context before this line runs.
     * The callers here fill that context just before `new` and clear it in a finally block
     * afterwards. Once construction is marked finished, setters stop taking the early
     * under-construction paths.
     */
    BusinessCategoryCacheRealmProxy() {
        this.proxyState.setConstructionFinished();
    }

    static {
        // Lists the same three names, in the same order, as the schema builder and the column
        // info.
        List arrayList = new ArrayList();
        arrayList.add("id");
        arrayList.add("category");
        arrayList.add("productsFullDetails");
        FIELD_NAMES = Collections.unmodifiableList(arrayList);
    }

    /**
     * Copies realm, row, column info, the default-value flag and the excluded-field list out of
     * the thread-local object context. The null check makes repeated calls harmless: the first
     * injected state wins.
     */
    @Override
    public void realm$injectObjectContext() {
        // Only the first injection counts, so a proxy stays bound to one row for its lifetime.
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
            this.columnInfo = (BusinessCategoryCacheColumnInfo) realmObjectContext.getColumnInfo();
            this.proxyState = new ProxyState(this);
            this.proxyState.setRealm$realm(realmObjectContext.getRealm());
            this.proxyState.setRow$realm(realmObjectContext.getRow());
            this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
        }
    }

    /**
     * Throws through checkIfValid if the Realm is closed or being used on the wrong thread, before
     * the row is touched.
     */
    @Override
    public String realmGet$id() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.idIndex);
    }

    /**
     * During construction the call is ignored. After that it always throws, because the primary
     * key column is fixed once the row exists. Changing an id therefore means creating a new
     * object.
     */
    @Override
    public void realmSet$id(String str) {
        if (this.proxyState.isUnderConstruction()) {
            // ignored while the object is being constructed
            return;
        }
        this.proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * Returns null when the link is empty. Otherwise it asks the Realm for a CategoryCache proxy
     * bound to the linked row index, so each call yields a fresh proxy over the same row.
     */
    @Override
    public CategoryCache realmGet$category() {
        this.proxyState.getRealm$realm().checkIfValid();
        // Testing for an empty link first avoids asking getLink for a target that does not exist.
        if (this.proxyState.getRow$realm().isNullLink(this.columnInfo.categoryIndex)) {
            return null;
        }
        // The `false` and the empty exclusion list mean the fetched proxy accepts no default
        // values and excludes no fields.
        return (CategoryCache) this.proxyState.getRealm$realm().get(CategoryCache.class, this.proxyState.getRow$realm().getLink(this.columnInfo.categoryIndex), false, Collections.emptyList());
    }

    /**
     * Has two paths. While the object is being constructed, it may copy an unmanaged value into
     * the Realm and stores the link as a default value. After construction, it only accepts an
     * already managed, valid object from the same Realm instance.
     */
    @Override
    public void realmSet$category(CategoryCache categoryCache) {
        if (this.proxyState.isUnderConstruction()) {
            // Default values from the model constructor are skipped when the context disallows
            // them, or when this field is on the exclude list because the caller will set it
            // explicitly (see createOrUpdateUsingJsonObject).
            if (!this.proxyState.getAcceptDefaultValue$realm() || this.proxyState.getExcludeFields$realm().contains("category")) {
                return;
            }
            // An unmanaged default value is copied into the Realm first, so only a managed row
            // index is ever linked.
            if (categoryCache != null && !RealmObject.isManaged(categoryCache)) {
                categoryCache = (CategoryCache) ((Realm) this.proxyState.getRealm$realm()).copyToRealm(categoryCache);
            }
            Row row = this.proxyState.getRow$realm();
            if (categoryCache == null) {
                row.nullifyLink(this.columnInfo.categoryIndex);
                return;
            } else if (RealmObject.isValid(categoryCache)) {
                RealmObjectProxy realmObjectProxy = (RealmObjectProxy) categoryCache;
                // Realms are compared by instance identity, not by path. A same-file object opened
                // through a different Realm instance is still rejected.
                if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != this.proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("'value' belongs to a different Realm.");
                }
                // Writes the link through the table, passing the row indices of both ends and a
                // final `true` flag.
                row.getTable().setLink(this.columnInfo.categoryIndex, row.getIndex(), realmObjectProxy.realmGet$proxyState().getRow$realm().getIndex(), true);
                return;
            } else {
                throw new IllegalArgumentException("'value' is not a valid managed object.");
            }
        }
        // Past construction, writes need a valid Realm. A null value clears the link. An unmanaged
        // value is rejected instead of being copied.
        this.proxyState.getRealm$realm().checkIfValid();
        if (categoryCache == null) {
            this.proxyState.getRow$realm().nullifyLink(this.columnInfo.categoryIndex);
        } else if (RealmObject.isManaged(categoryCache) && RealmObject.isValid(categoryCache)) {
            RealmObjectProxy realmObjectProxy2 = (RealmObjectProxy) categoryCache;
            if (realmObjectProxy2.realmGet$proxyState().getRealm$realm() != this.proxyState.getRealm$realm()) {
                throw new IllegalArgumentException("'value' belongs to a different Realm.");
            }
            this.proxyState.getRow$realm().setLink(this.columnInfo.categoryIndex, realmObjectProxy2.realmGet$proxyState().getRow$realm().getIndex());
        } else {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
    }

    /**
     * The RealmList is live and backed by the row's LinkView, so adding to it or removing from it
     * changes the stored list directly.
     */
    @Override
    public RealmList<ProductFullDetailsCache> realmGet$productsFullDetails() {
        this.proxyState.getRealm$realm().checkIfValid();
        // The cached wrapper is reused, but the validity check above still runs on every call.
        if (this.productsFullDetailsRealmList != null) {
            return this.productsFullDetailsRealmList;
        }
        this.productsFullDetailsRealmList = new RealmList<>(ProductFullDetailsCache.class, this.proxyState.getRow$realm().getLinkList(this.columnInfo.productsFullDetailsIndex), this.proxyState.getRealm$realm());
        return this.productsFullDetailsRealmList;
    }

    /**
     * Replaces the whole stored list. It clears the LinkView, then appends each element's row
     * index in the given order. A null list leaves the stored list empty.
     */
    @Override
    public void realmSet$productsFullDetails(RealmList<ProductFullDetailsCache> realmList) {
        if (this.proxyState.isUnderConstruction()) {
            if (!this.proxyState.getAcceptDefaultValue$realm() || this.proxyState.getExcludeFields$realm().contains("productsFullDetails")) {
                return;
            }
            // While constructing, an unmanaged list is rebuilt so that each unmanaged element is
            // copied into the Realm. Null and already managed elements are kept as they are. For
            // example, [unmanagedA, managedB] becomes [copyOfA, managedB].
            if (realmList != null && !realmList.isManaged()) {
                Realm realm = (Realm) this.proxyState.getRealm$realm();
                RealmList realmList2 = new RealmList();
                Iterator it = realmList.iterator();
                while (it.hasNext()) {
                    ProductFullDetailsCache productFullDetailsCache = (ProductFullDetailsCache) it.next();
                    // A null element kept here reaches the check below.
                    // RealmObject.isManaged(null) would be evaluated there.
                    if (productFullDetailsCache == null || RealmObject.isManaged(productFullDetailsCache)) {
                        realmList2.add(productFullDetailsCache);
                    } else {
                        realmList2.add(realm.copyToRealm(productFullDetailsCache));
                    }
                }
                realmList = realmList2;
            }
        }
        // Unlike the under-construction default path, execution continues here after the copying
        // above, so the rebuilt list is written just as an ordinary assignment would be.
        this.proxyState.getRealm$realm().checkIfValid();
        LinkView linkList = this.proxyState.getRow$realm().getLinkList(this.columnInfo.productsFullDetailsIndex);
        // Clearing before appending gives replace semantics: old entries never survive alongside
        // the new ones.
        linkList.clear();
        if (realmList != null) {
            Iterator it2 = realmList.iterator();
            while (it2.hasNext()) {
                RealmModel realmModel = (RealmModel) it2.next();
                // Entries are appended one by one. If a later element fails these checks, the list
                // has already been cleared and holds only the earlier elements.
                if (!RealmObject.isManaged(realmModel) || !RealmObject.isValid(realmModel)) {
                    throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
                } else if (((RealmObjectProxy) realmModel).realmGet$proxyState().getRealm$realm() != this.proxyState.getRealm$realm()) {
                    throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
                } else {
                    linkList.add(((RealmObjectProxy) realmModel).realmGet$proxyState().getRow$realm().getIndex());
                }
            }
        }
    }

    /**
     * Returns the schema built once in the static initializer. Each call returns that same
     * instance.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * The class name given to the builder maps to the table name "class_BusinessCategoryCache"
     * used in validateTable and getTableName.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("BusinessCategoryCache");
        // The three flags on `id` mark it as primary key and indexed but not required, which
        // matches validateTable's demands of a primary key, a search index and a nullable column.
        builder.addProperty("id", RealmFieldType.STRING, true, true, false);
        builder.addLinkedProperty("category", RealmFieldType.OBJECT, "CategoryCache");
        builder.addLinkedProperty("productsFullDetails", RealmFieldType.LIST, "ProductFullDetailsCache");
        return builder.build();
    }

    /**
     * Checks an existing file's BusinessCategoryCache table against what this class expects. On
     * any mismatch it throws RealmMigrationNeededException. When everything passes, it returns
     * column info resolved from that table. The boolean only decides whether extra columns are
     * tolerated.
     */
    public static BusinessCategoryCacheColumnInfo validateTable(SharedRealm sharedRealm, boolean z) {
        if (sharedRealm.hasTable("class_BusinessCategoryCache")) {
            Table table = sharedRealm.getTable("class_BusinessCategoryCache");
            long columnCount = table.getColumnCount();
            // With exactly 3 columns the count checks pass. With 2 columns it always fails. With 4
            // columns it only logs when the flag is true and throws when it is false.
            if (columnCount != 3) {
                if (columnCount < 3) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 3 but was " + columnCount);
                } else if (z) {
                    RealmLog.debug("Field count is more than expected - expected 3 but was %1$d", Long.valueOf(columnCount));
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 3 but was " + columnCount);
                }
            }
            // Maps each column name to its type, so the checks below can detect missing fields and
            // wrong types by name.
            Map hashMap = new HashMap();
            for (long j = 0; j < columnCount; j++) {
                hashMap.put(table.getColumnName(j), table.getColumnType(j));
            }
            // Resolving the indices before the per-field checks lets the primary key, nullability
            // and link-target checks use the real column positions.
            BusinessCategoryCacheColumnInfo businessCategoryCacheColumnInfo = new BusinessCategoryCacheColumnInfo(sharedRealm, table);
            // The checks run in a fixed order and only the first failure is reported: primary key
            // presence and column, then id's type, nullability and search index, then category,
            // then productsFullDetails.
            if (!table.hasPrimaryKey()) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'id' in existing Realm file. @PrimaryKey was added.");
            } else if (table.getPrimaryKey() != businessCategoryCacheColumnInfo.idIndex) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field id");
            } else if (!hashMap.containsKey("id")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'id' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("id") != RealmFieldType.STRING) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'id' in existing Realm file.");
            } else if (!table.isColumnNullable(businessCategoryCacheColumnInfo.idIndex)) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'id' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
            } else if (!table.hasSearchIndex(table.getColumnIndex("id"))) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'id' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
            } else if (!hashMap.containsKey("category")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'category' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
            } else if (hashMap.get("category") != RealmFieldType.OBJECT) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'CategoryCache' for field 'category'");
            } else if (!sharedRealm.hasTable("class_CategoryCache")) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_CategoryCache' for field 'category'");
            } else {
                Table table2 = sharedRealm.getTable("class_CategoryCache");
                // The link column must point at a table with the same schema as
                // class_CategoryCache. The same comparison is made for the list target below.
                if (!table.getLinkTarget(businessCategoryCacheColumnInfo.categoryIndex).hasSameSchema(table2)) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmObject for field 'category': '" + table.getLinkTarget(businessCategoryCacheColumnInfo.categoryIndex).getName() + "' expected - was '" + table2.getName() + "'");
                } else if (!hashMap.containsKey("productsFullDetails")) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'productsFullDetails'");
                } else if (hashMap.get("productsFullDetails") != RealmFieldType.LIST) {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'ProductFullDetailsCache' for field 'productsFullDetails'");
                } else if (sharedRealm.hasTable("class_ProductFullDetailsCache")) {
                    Table table3 = sharedRealm.getTable("class_ProductFullDetailsCache");
                    if (table.getLinkTarget(businessCategoryCacheColumnInfo.productsFullDetailsIndex).hasSameSchema(table3)) {
                        return businessCategoryCacheColumnInfo;
                    }
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid RealmList type for field 'productsFullDetails': '" + table.getLinkTarget(businessCategoryCacheColumnInfo.productsFullDetailsIndex).getName() + "' expected - was '" + table3.getName() + "'");
                } else {
                    throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing class 'class_ProductFullDetailsCache' for field 'productsFullDetails'");
                }
            }
        }
        // Reached only when the table itself is absent.
        throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'BusinessCategoryCache' class is missing from the schema for this Realm.");
    }

    /**
     * The list cannot be modified. Callers that try to change it get an
     * UnsupportedOperationException.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With the flag set, an existing row whose key matches the JSON `id` is reused. Otherwise a
     * new row is created. Then `category` and `productsFullDetails` are written only if their keys
     * are present, with nested objects handled recursively using the same flag. Keys that are
     * absent leave the stored values unchanged.
     */
    public static BusinessCategoryCache createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean z) throws JSONException {
        // Collects the link fields the JSON will set itself. These are passed as excluded fields
        // so that defaults from the model constructor are not written first. The capacity is 2
        // because there are two link fields.
        ArrayList arrayList = new ArrayList(2);
        BusinessCategoryCacheRealmProxy businessCategoryCacheRealmProxy = null;
        // The lookup only happens in update mode. Without it a new row is always requested, and an
        // existing key can make that creation fail.
        if (z) {
            Table table = realm.getTable(BusinessCategoryCache.class);
            long primaryKey = table.getPrimaryKey();
            // org.json's isNull is also true when the key is absent, so JSON without `id` looks
            // for the row whose key is null. The result -1 means no match.
            long findFirstNull = jSONObject.isNull("id") ? table.findFirstNull(primaryKey) : table.findFirstString(primaryKey, jSONObject.getString("id"));
            if (findFirstNull != -1) {
                BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
                try {
                    // The `false` default-value flag makes the setters skip their
                    // construction-time path. The context is cleared in the finally block so that
                    // no stale row leaks into the next proxy built on this thread.
                    realmObjectContext.set(realm, table.getUncheckedRow(findFirstNull), realm.schema.getColumnInfo(BusinessCategoryCache.class), false, Collections.emptyList());
                    businessCategoryCacheRealmProxy = new BusinessCategoryCacheRealmProxy();
                } finally {
                    realmObjectContext.clear();
                }
            }
        }
        // No existing row was reused, so one is created here. In that case the JSON must contain
        // `id`, even if its value is null.
        if (businessCategoryCacheRealmProxy == null) {
            if (jSONObject.has("category")) {
                arrayList.add("category");
            }
            if (jSONObject.has("productsFullDetails")) {
                arrayList.add("productsFullDetails");
            }
            // An explicit null `id` creates a row with a null primary key. The column is nullable,
            // as validateTable requires.
            if (jSONObject.has("id")) {
                if (jSONObject.isNull("id")) {
                    businessCategoryCacheRealmProxy = (BusinessCategoryCacheRealmProxy) realm.createObjectInternal(BusinessCategoryCache.class, null, true, arrayList);
                } else {
                    businessCategoryCacheRealmProxy = (BusinessCategoryCacheRealmProxy) realm.createObjectInternal(BusinessCategoryCache.class, jSONObject.getString("id"), true, arrayList);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // A JSON null clears the link. A nested object is resolved recursively and then linked.
        // With the update flag set, an existing CategoryCache may be updated instead of
        // duplicated.
        if (jSONObject.has("category")) {
            if (jSONObject.isNull("category")) {
                businessCategoryCacheRealmProxy.realmSet$category(null);
            } else {
                businessCategoryCacheRealmProxy.realmSet$category(CategoryCacheRealmProxy.createOrUpdateUsingJsonObject(realm, jSONObject.getJSONObject("category"), z));
            }
        }
        if (jSONObject.has("productsFullDetails")) {
            if (jSONObject.isNull("productsFullDetails")) {
                businessCategoryCacheRealmProxy.realmSet$productsFullDetails(null);
            } else {
                // The list is emptied first, so the JSON array fully replaces it. Elements are
                // then added in array order. An empty array leaves the list empty.
                businessCategoryCacheRealmProxy.realmGet$productsFullDetails().clear();
                JSONArray jSONArray = jSONObject.getJSONArray("productsFullDetails");
                for (int i = 0; i < jSONArray.length(); i++) {
                    businessCategoryCacheRealmProxy.realmGet$productsFullDetails().add(ProductFullDetailsCacheRealmProxy.createOrUpdateUsingJsonObject(realm, jSONArray.getJSONObject(i), z));
                }
            }
        }
        return businessCategoryCacheRealmProxy;
    }

    /**
     * Reads one JSON object from a streaming reader into an unmanaged instance, and copies it into
     * the Realm only after the closing brace has been consumed. Unknown keys are skipped. Nested
     * objects are read through their own proxies' stream readers.
     */
    @TargetApi(11)
    public static BusinessCategoryCache createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException {
        BusinessCategoryCache businessCategoryCache = new BusinessCategoryCache();
        jsonReader.beginObject();
        // Records that the key appeared at all. A present `"id": null` counts, but a missing key
        // makes the method throw after parsing.
        boolean hasPrimaryKey = false;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (nextName.equals("id")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmSet$id(null);
                } else {
                    ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmSet$id(jsonReader.nextString());
                }
                hasPrimaryKey = true;
            } else if (nextName.equals("category")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmSet$category(null);
                } else {
                    ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmSet$category(CategoryCacheRealmProxy.createUsingJsonStream(realm, jsonReader));
                }
            } else if (nextName.equals("productsFullDetails")) {
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.skipValue();
                    ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmSet$productsFullDetails(null);
                } else {
                    ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmSet$productsFullDetails(new RealmList());
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$productsFullDetails().add(ProductFullDetailsCacheRealmProxy.createUsingJsonStream(realm, jsonReader));
                    }
                    jsonReader.endArray();
                }
            } else {
                // Skipping the value of an unrecognized key keeps the reader aligned on the next
                // name.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        // The copy happens only after the whole object has been parsed and the key was seen. If
        // the key was missing, nothing reaches the Realm.
        if (hasPrimaryKey) {
            return (BusinessCategoryCache) realm.copyToRealm(businessCategoryCache);
        }
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }

    /**
     * Returns a managed equivalent of the given object. When the flag is set and a row with the
     * same key exists, it updates that row through update. Otherwise it creates a new one through
     * copy. Objects from another thread's Realm are rejected. Objects already managed by a Realm
     * with the same path are returned unchanged.
     */
    public static BusinessCategoryCache copyOrUpdate(Realm realm, BusinessCategoryCache businessCategoryCache, boolean z, Map<RealmModel, RealmObjectProxy> map) {
        // Only proxies attached to a Realm are checked. A plain unmanaged instance has no Realm
        // and goes on to be copied.
        if ((businessCategoryCache instanceof RealmObjectProxy) && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm().threadId != realm.threadId) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        } else if ((businessCategoryCache instanceof RealmObjectProxy) && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return businessCategoryCache;
        } else {
            BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
            // If the source was already handled earlier in this graph walk, the earlier result is
            // returned instead of a second row.
            RealmObjectProxy cachedProxy = map.get(businessCategoryCache);
            if (cachedProxy != null) {
                return (BusinessCategoryCache) cachedProxy;
            }
            BusinessCategoryCacheRealmProxy businessCategoryCacheRealmProxy = null;
            // Update mode stays on only when a matching row exists. If the lookup fails, the
            // object is copied. The original flag is still passed to copy, so nested objects keep
            // their update behaviour.
            boolean canUpdate = z;
            if (z) {
                Table table = realm.getTable(BusinessCategoryCache.class);
                long primaryKey = table.getPrimaryKey();
                String id = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$id();
                long findFirstNull = id == null ? table.findFirstNull(primaryKey) : table.findFirstString(primaryKey, id);
                if (findFirstNull != -1) {
                    try {
                        realmObjectContext.set(realm, table.getUncheckedRow(findFirstNull), realm.schema.getColumnInfo(BusinessCategoryCache.class), false, Collections.emptyList());
                        businessCategoryCacheRealmProxy = new BusinessCategoryCacheRealmProxy();
                        map.put(businessCategoryCache, businessCategoryCacheRealmProxy);
                    } finally {
                        realmObjectContext.clear();
                    }
                } else {
                    // A missing key row downgrades this object to a plain copy.
                    canUpdate = false;
                }
            }
            // update writes onto the proxy built above, while copy creates a new row through
            // createObjectInternal.
            return canUpdate ? update(realm, businessCategoryCacheRealmProxy, businessCategoryCache, map) : copy(realm, businessCategoryCache, z, map);
        }
    }

    /**
     * Creates a new row keyed by the source's `id`, records it in the identity map, then links
     * category and list elements. Each link reuses a mapped object if one exists, and otherwise
     * goes through the target type's copyOrUpdate with the same flag.
     */
    public static BusinessCategoryCache copy(Realm realm, BusinessCategoryCache businessCategoryCache, boolean z, Map<RealmModel, RealmObjectProxy> map) {
        RealmObjectProxy realmObjectProxy = map.get(businessCategoryCache);
        if (realmObjectProxy != null) {
            return (BusinessCategoryCache) realmObjectProxy;
        }
        // The `false` and the empty exclusion list create the proxy without applying default
        // values, because every field is set explicitly below.
        BusinessCategoryCache businessCategoryCache2 = (BusinessCategoryCache) realm.createObjectInternal(BusinessCategoryCache.class, ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$id(), false, Collections.emptyList());
        // Registering the new object before following its links means a cycle leading back to this
        // source ends at the map instead of recursing again.
        map.put(businessCategoryCache, (RealmObjectProxy) businessCategoryCache2);
        BusinessCategoryCacheRealmProxyInterface sourceObject = (BusinessCategoryCacheRealmProxyInterface) businessCategoryCache;
        BusinessCategoryCacheRealmProxyInterface copiedObject = (BusinessCategoryCacheRealmProxyInterface) businessCategoryCache2;
        CategoryCache category = sourceObject.realmGet$category();
        if (category == null) {
            copiedObject.realmSet$category(null);
        } else {
            CategoryCache categoryCache = (CategoryCache) map.get(category);
            if (categoryCache != null) {
                copiedObject.realmSet$category(categoryCache);
            } else {
                copiedObject.realmSet$category(CategoryCacheRealmProxy.copyOrUpdate(realm, category, z, map));
            }
        }
        // The new row's list starts empty and receives elements in source order. A null source
        // list leaves it empty.
        RealmList productsFullDetails = sourceObject.realmGet$productsFullDetails();
        if (productsFullDetails != null) {
            RealmList copiedProductsFullDetails = copiedObject.realmGet$productsFullDetails();
            for (int i = 0; i < productsFullDetails.size(); i++) {
                ProductFullDetailsCache productFullDetailsCache = (ProductFullDetailsCache) productsFullDetails.get(i);
                ProductFullDetailsCache productFullDetailsCache2 = (ProductFullDetailsCache) map.get(productFullDetailsCache);
                if (productFullDetailsCache2 != null) {
                    copiedProductsFullDetails.add(productFullDetailsCache2);
                } else {
                    copiedProductsFullDetails.add(ProductFullDetailsCacheRealmProxy.copyOrUpdate(realm, productFullDetailsCache, z, map));
                }
            }
        }
        return businessCategoryCache2;
    }

    /**
     * Writes the object straight into the table and returns its row index, without building any
     * proxies. The map goes from object to row index, which is how shared links are resolved. An
     * object already stored in the same file only returns its current index.
     */
    public static long insert(Realm realm, BusinessCategoryCache businessCategoryCache, Map<RealmModel, Long> map) {
        // Managed objects from the same file are matched by path and not rewritten. They are also
        // not added to the map on this path.
        if ((businessCategoryCache instanceof RealmObjectProxy) && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BusinessCategoryCache.class);
        long nativePtr = table.getNativePtr();
        BusinessCategoryCacheColumnInfo businessCategoryCacheColumnInfo = (BusinessCategoryCacheColumnInfo) realm.schema.getColumnInfo(BusinessCategoryCache.class);
        long primaryKey = table.getPrimaryKey();
        String id = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$id();
        // The key lookup runs on the native table. The result -1 means the key is free and a new
        // row is created for it.
        long nativeFindFirstNull = id == null ? Table.nativeFindFirstNull(nativePtr, primaryKey) : Table.nativeFindFirstString(nativePtr, primaryKey, id);
        if (nativeFindFirstNull == -1) {
            nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, id);
        } else {
            Table.throwDuplicatePrimaryKeyException(id);
        }
        // Recorded before the links are written, so a link that leads back to this object reuses
        // this index instead of inserting again.
        map.put(businessCategoryCache, Long.valueOf(nativeFindFirstNull));
        CategoryCache category = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$category();
        if (category != null) {
            Long l = map.get(category);
            if (l == null) {
                l = Long.valueOf(CategoryCacheRealmProxy.insert(realm, category, map));
            }
            Table.nativeSetLink(nativePtr, businessCategoryCacheColumnInfo.categoryIndex, nativeFindFirstNull, l.longValue(), false);
        }
        RealmList productsFullDetails = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$productsFullDetails();
        if (productsFullDetails != null) {
            // Opens the row's link list and appends each element's row index in iteration order.
            // Elements not yet in the map are inserted recursively first.
            long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, businessCategoryCacheColumnInfo.productsFullDetailsIndex, nativeFindFirstNull);
            Iterator it = productsFullDetails.iterator();
            while (it.hasNext()) {
                ProductFullDetailsCache productFullDetailsCache = (ProductFullDetailsCache) it.next();
                Long l2 = map.get(productFullDetailsCache);
                if (l2 == null) {
                    l2 = Long.valueOf(ProductFullDetailsCacheRealmProxy.insert(realm, productFullDetailsCache, map));
                }
                LinkView.nativeAdd(nativeGetLinkView, l2.longValue());
            }
        }
        return nativeFindFirstNull;
    }

    /**
     * Bulk form of insert that reuses a single table handle and column info for every object.
     * Objects already in the map are skipped, so duplicates in the iterator or objects reached
     * earlier through links are written once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(BusinessCategoryCache.class);
        long nativePtr = table.getNativePtr();
        BusinessCategoryCacheColumnInfo businessCategoryCacheColumnInfo = (BusinessCategoryCacheColumnInfo) realm.schema.getColumnInfo(BusinessCategoryCache.class);
        long primaryKey = table.getPrimaryKey();
        while (it.hasNext()) {
            BusinessCategoryCache businessCategoryCache = (BusinessCategoryCache) it.next();
            // The map check covers repeats within this iterator as well as objects already
            // inserted as nested links.
            if (!map.containsKey(businessCategoryCache)) {
                long nativeFindFirstNull;
                // A managed object from the same file only contributes its existing index to the
                // map, and its links are left untouched.
                if ((businessCategoryCache instanceof RealmObjectProxy) && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    nativeFindFirstNull = ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRow$realm().getIndex();
                    map.put(businessCategoryCache, Long.valueOf(nativeFindFirstNull));
                } else {
                    String id = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$id();
                    nativeFindFirstNull = id == null ? Table.nativeFindFirstNull(nativePtr, primaryKey) : Table.nativeFindFirstString(nativePtr, primaryKey, id);
                    if (nativeFindFirstNull == -1) {
                        nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, id);
                    } else {
                        Table.throwDuplicatePrimaryKeyException(id);
                    }
                    map.put(businessCategoryCache, Long.valueOf(nativeFindFirstNull));
                    CategoryCache category = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$category();
                    if (category != null) {
                        Long l = map.get(category);
                        if (l == null) {
                            l = Long.valueOf(CategoryCacheRealmProxy.insert(realm, category, map));
                        }
                        table.setLink(businessCategoryCacheColumnInfo.categoryIndex, nativeFindFirstNull, l.longValue(), false);
                    }
                    RealmList productsFullDetails = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$productsFullDetails();
                    if (productsFullDetails != null) {
                        long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, businessCategoryCacheColumnInfo.productsFullDetailsIndex, nativeFindFirstNull);
                        Iterator it2 = productsFullDetails.iterator();
                        while (it2.hasNext()) {
                            ProductFullDetailsCache productFullDetailsCache = (ProductFullDetailsCache) it2.next();
                            Long l2 = map.get(productFullDetailsCache);
                            if (l2 == null) {
                                l2 = Long.valueOf(ProductFullDetailsCacheRealmProxy.insert(realm, productFullDetailsCache, map));
                            }
                            LinkView.nativeAdd(nativeGetLinkView, l2.longValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same key is overwritten instead of rejected. The
     * category link is set or cleared, and the list is cleared and refilled, so the row ends up
     * matching the given object exactly.
     */
    public static long insertOrUpdate(Realm realm, BusinessCategoryCache businessCategoryCache, Map<RealmModel, Long> map) {
        if ((businessCategoryCache instanceof RealmObjectProxy) && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRow$realm().getIndex();
        }
        Table table = realm.getTable(BusinessCategoryCache.class);
        long nativePtr = table.getNativePtr();
        BusinessCategoryCacheColumnInfo businessCategoryCacheColumnInfo = (BusinessCategoryCacheColumnInfo) realm.schema.getColumnInfo(BusinessCategoryCache.class);
        long primaryKey = table.getPrimaryKey();
        String id = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$id();
        long nativeFindFirstNull = id == null ? Table.nativeFindFirstNull(nativePtr, primaryKey) : Table.nativeFindFirstString(nativePtr, primaryKey, id);
        // When a row with this key already exists, its index is simply reused. This is the
        // difference from insert, which does not treat a matching key as a row to update.
        if (nativeFindFirstNull == -1) {
            nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, id);
        }
        map.put(businessCategoryCache, Long.valueOf(nativeFindFirstNull));
        CategoryCache category = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$category();
        if (category != null) {
            Long l = map.get(category);
            if (l == null) {
                l = Long.valueOf(CategoryCacheRealmProxy.insertOrUpdate(realm, category, map));
            }
            Table.nativeSetLink(nativePtr, businessCategoryCacheColumnInfo.categoryIndex, nativeFindFirstNull, l.longValue(), false);
        } else {
            // The link is explicitly cleared, so a null category on the input removes any category
            // the stored row had.
            Table.nativeNullifyLink(nativePtr, businessCategoryCacheColumnInfo.categoryIndex, nativeFindFirstNull);
        }
        long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, businessCategoryCacheColumnInfo.productsFullDetailsIndex, nativeFindFirstNull);
        // Cleared before the null check, so a null input list also empties the stored list.
        LinkView.nativeClear(nativeGetLinkView);
        RealmList productsFullDetails = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$productsFullDetails();
        if (productsFullDetails != null) {
            Iterator it = productsFullDetails.iterator();
            while (it.hasNext()) {
                ProductFullDetailsCache productFullDetailsCache = (ProductFullDetailsCache) it.next();
                Long l2 = map.get(productFullDetailsCache);
                if (l2 == null) {
                    l2 = Long.valueOf(ProductFullDetailsCacheRealmProxy.insertOrUpdate(realm, productFullDetailsCache, map));
                }
                LinkView.nativeAdd(nativeGetLinkView, l2.longValue());
            }
        }
        return nativeFindFirstNull;
    }

    /**
     * Bulk form of insertOrUpdate that shares one table handle. Objects already in the map are
     * skipped. Every other object gets the same overwrite of its category link and list as in the
     * single-object version.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(BusinessCategoryCache.class);
        long nativePtr = table.getNativePtr();
        BusinessCategoryCacheColumnInfo businessCategoryCacheColumnInfo = (BusinessCategoryCacheColumnInfo) realm.schema.getColumnInfo(BusinessCategoryCache.class);
        long primaryKey = table.getPrimaryKey();
        while (it.hasNext()) {
            BusinessCategoryCache businessCategoryCache = (BusinessCategoryCache) it.next();
            // Each object is handled at most once per call, even if it appears both in the
            // iterator and as a nested link.
            if (!map.containsKey(businessCategoryCache)) {
                long nativeFindFirstNull;
                if ((businessCategoryCache instanceof RealmObjectProxy) && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    nativeFindFirstNull = ((RealmObjectProxy) businessCategoryCache).realmGet$proxyState().getRow$realm().getIndex();
                    map.put(businessCategoryCache, Long.valueOf(nativeFindFirstNull));
                } else {
                    String id = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$id();
                    nativeFindFirstNull = id == null ? Table.nativeFindFirstNull(nativePtr, primaryKey) : Table.nativeFindFirstString(nativePtr, primaryKey, id);
                    if (nativeFindFirstNull == -1) {
                        nativeFindFirstNull = OsObject.createRowWithPrimaryKey(table, id);
                    }
                    map.put(businessCategoryCache, Long.valueOf(nativeFindFirstNull));
                    CategoryCache category = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$category();
                    if (category != null) {
                        Long l = map.get(category);
                        if (l == null) {
                            l = Long.valueOf(CategoryCacheRealmProxy.insertOrUpdate(realm, category, map));
                        }
                        Table.nativeSetLink(nativePtr, businessCategoryCacheColumnInfo.categoryIndex, nativeFindFirstNull, l.longValue(), false);
                    } else {
                        Table.nativeNullifyLink(nativePtr, businessCategoryCacheColumnInfo.categoryIndex, nativeFindFirstNull);
                    }
                    long nativeGetLinkView = Table.nativeGetLinkView(nativePtr, businessCategoryCacheColumnInfo.productsFullDetailsIndex, nativeFindFirstNull);
                    LinkView.nativeClear(nativeGetLinkView);
                    RealmList productsFullDetails = ((BusinessCategoryCacheRealmProxyInterface) businessCategoryCache).realmGet$productsFullDetails();
                    if (productsFullDetails != null) {
                        Iterator it2 = productsFullDetails.iterator();
                        while (it2.hasNext()) {
                            ProductFullDetailsCache productFullDetailsCache = (ProductFullDetailsCache) it2.next();
                            Long l2 = map.get(productFullDetailsCache);
                            if (l2 == null) {
                                l2 = Long.valueOf(ProductFullDetailsCacheRealmProxy.insertOrUpdate(realm, productFullDetailsCache, map));
                            }
                            LinkView.nativeAdd(nativeGetLinkView, l2.longValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a graph down to the maximum depth (second int), where the first
     * int is the current depth. The map caches each source's copy together with the smallest depth
     * it was copied at. For example, with the two depths 0 and 0, `id` is copied, `category`
     * becomes null because depth 1 exceeds 0, and the list becomes null.
     */
    public static BusinessCategoryCache createDetachedCopy(BusinessCategoryCache businessCategoryCache, int i, int i2, Map<RealmModel, CacheData<RealmModel>> map) {
        // The cutoff for going past the depth limit. It also makes a null link come out as null.
        if (i > i2 || businessCategoryCache == null) {
            return null;
        }
        BusinessCategoryCache businessCategoryCache2;
        CacheData cacheData = map.get(businessCategoryCache);
        // First visit: create the copy and cache it at the current depth.
        if (cacheData == null) {
            businessCategoryCache2 = new BusinessCategoryCache();
            map.put(businessCategoryCache, new CacheData(i, businessCategoryCache2));
        } else if (i >= cacheData.minDepth) {
            return (BusinessCategoryCache) cacheData.object;
        } else {
            businessCategoryCache2 = (BusinessCategoryCache) cacheData.object;
            cacheData.minDepth = i;
        }
        BusinessCategoryCacheRealmProxyInterface businessCategoryCacheRealmProxyInterface = (BusinessCategoryCacheRealmProxyInterface) businessCategoryCache2;
        BusinessCategoryCacheRealmProxyInterface businessCategoryCacheRealmProxyInterface2 = (BusinessCategoryCacheRealmProxyInterface) businessCategoryCache;
        businessCategoryCacheRealmProxyInterface.realmSet$id(businessCategoryCacheRealmProxyInterface2.realmGet$id());
        businessCategoryCacheRealmProxyInterface.realmSet$category(CategoryCacheRealmProxy.createDetachedCopy(businessCategoryCacheRealmProxyInterface2.realmGet$category(), i + 1, i2, map));
        // At the last allowed depth the list is set to null, not to an empty list, which marks it
        // as not loaded.
        if (i == i2) {
            businessCategoryCacheRealmProxyInterface.realmSet$productsFullDetails(null);
        } else {
            RealmList productsFullDetails = businessCategoryCacheRealmProxyInterface2.realmGet$productsFullDetails();
            RealmList realmList = new RealmList();
            businessCategoryCacheRealmProxyInterface.realmSet$productsFullDetails(realmList);
            int size = productsFullDetails.size();
            for (int i3 = 0; i3 < size; i3++) {
                realmList.add(ProductFullDetailsCacheRealmProxy.createDetachedCopy((ProductFullDetailsCache) productsFullDetails.get(i3), i + 1, i2, map));
            }
        }
        return businessCategoryCache2;
    }

    /**
     * Overwrites an existing managed object (first model argument) with the links of the source
     * (second), passing `true` so nested objects are matched and updated by key as well. `id` is
     * never written, since it is the key that matched.
     */
    static BusinessCategoryCache update(Realm realm, BusinessCategoryCache businessCategoryCache, BusinessCategoryCache businessCategoryCache2, Map<RealmModel, RealmObjectProxy> map) {
        BusinessCategoryCacheRealmProxyInterface businessCategoryCacheRealmProxyInterface = (BusinessCategoryCacheRealmProxyInterface) businessCategoryCache;
        BusinessCategoryCacheRealmProxyInterface businessCategoryCacheRealmProxyInterface2 = (BusinessCategoryCacheRealmProxyInterface) businessCategoryCache2;
        CategoryCache category = businessCategoryCacheRealmProxyInterface2.realmGet$category();
        if (category == null) {
            businessCategoryCacheRealmProxyInterface.realmSet$category(null);
        } else {
            CategoryCache categoryCache = (CategoryCache) map.get(category);
            if (categoryCache != null) {
                businessCategoryCacheRealmProxyInterface.realmSet$category(categoryCache);
            } else {
                businessCategoryCacheRealmProxyInterface.realmSet$category(CategoryCacheRealmProxy.copyOrUpdate(realm, category, true, map));
            }
        }
        RealmList productsFullDetails = businessCategoryCacheRealmProxyInterface2.realmGet$productsFullDetails();
        RealmList targetProductsFullDetails = businessCategoryCacheRealmProxyInterface.realmGet$productsFullDetails();
        // The target list is always cleared. If the source list is null, the target ends up empty.
        targetProductsFullDetails.clear();
        if (productsFullDetails != null) {
            for (int i = 0; i < productsFullDetails.size(); i++) {
                ProductFullDetailsCache productFullDetailsCache = (ProductFullDetailsCache) productsFullDetails.get(i);
                ProductFullDetailsCache productFullDetailsCache2 = (ProductFullDetailsCache) map.get(productFullDetailsCache);
                if (productFullDetailsCache2 != null) {
                    targetProductsFullDetails.add(productFullDetailsCache2);
                } else {
                    targetProductsFullDetails.add(ProductFullDetailsCacheRealmProxy.copyOrUpdate(realm, productFullDetailsCache, true, map));
                }
            }
        }
        return businessCategoryCache;
    }

    /**
     * Gives other proxies and Realm helpers access to this object's Realm and row. Code in this
     * class reads it to check which Realm an object belongs to and to get its row index.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * The hash combines the Realm path, the table name and the row index, so two proxies over the
     * same row hash alike. With null path and name and row index 5, the result is 527·31·31 + 5 =
     * 506452.
     */
    @Override
    public int hashCode() {
        String path = this.proxyState.getRealm$realm().getPath();
        String name = this.proxyState.getRow$realm().getTable().getName();
        long index = this.proxyState.getRow$realm().getIndex();
        // The long index is folded to an int by XOR-ing its high 32 bits into its low bits.
        return ((((path != null ? path.hashCode() : 0) + 527) * 31) + (name != null ? name.hashCode() : 0)) * 31 + ((int) (index ^ (index >>> 32)));
    }

    /**
     * Two proxies are equal when they share the Realm path, the table name and the row index, even
     * if they are different Java instances. Proxies of other classes are never equal to this one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        boolean z;
        BusinessCategoryCacheRealmProxy businessCategoryCacheRealmProxy = (BusinessCategoryCacheRealmProxy) obj;
        String path = this.proxyState.getRealm$realm().getPath();
        String path2 = businessCategoryCacheRealmProxy.proxyState.getRealm$realm().getPath();
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        String name = this.proxyState.getRow$realm().getTable().getName();
        String name2 = businessCategoryCacheRealmProxy.proxyState.getRow$realm().getTable().getName();
        if (name == null ? name2 != null : !name.equals(name2)) {
            return false;
        }
        // Compared last, because row indices are only meaningful within the same file and table.
        if (this.proxyState.getRow$realm().getIndex() == businessCategoryCacheRealmProxy.proxyState.getRow$realm().getIndex()) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * The table name here is the one validateTable looks up.
     */
    public static String getTableName() {
        return "class_BusinessCategoryCache";
    }
}
