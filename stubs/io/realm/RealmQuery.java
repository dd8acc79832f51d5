/*
 * Stand-in for Realm Java's RealmQuery (io.realm, 3.x API): conditions on fields or link paths
 * ("category.categoryId", "categories.val") over the rows of one model class. A condition on a
 * path through a list holds when any element matches.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Conditions are only stored here and tested row by row when results are read, so a field path
 * that does not exist throws only then, and not at all when no row is tested, whereas Realm
 * rejects an unknown field as soon as the condition is added.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldPath, String value) {
        return anyValue(fieldPath, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldPath, Long value) {
        return anyValue(fieldPath, v -> value == null ? v == null : v instanceof Number && ((Number) v).longValue() == value);
    }

    /**
     * An empty array matches no row here, where Realm throws IllegalArgumentException for it.
     */
    public RealmQuery<E> in(String fieldPath, String[] values) {
        List<String> list = Arrays.asList(values);
        return anyValue(fieldPath, list::contains);
    }

    public RealmQuery<E> contains(String fieldPath, String value, Case casing) {
        return anyValue(fieldPath, v -> v != null && (casing == Case.INSENSITIVE
                ? v.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                : v.toString().contains(value)));
    }

    public long count() {
        return find().size();
    }

    // The largest value of a numeric field, or null when no row matches.
    public Number max(String fieldName) {
        Number max = null;
        for (E row : find()) {
            Number n = (Number) value(row, fieldName);
            if (max == null || n.doubleValue() > max.doubleValue()) {
                max = n;
            }
        }
        if (max instanceof Double || max instanceof Float) {
            return max.doubleValue();
        }
        return max == null ? null : max.longValue();
    }

    public E findFirst() {
        List<E> rows = find();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this::find);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        Comparator<Object> order = Comparator.nullsFirst(RealmQuery::compare);
        return new RealmResults<>(realm, () -> {
            List<E> rows = find();
            rows.sort((a, b) -> order.compare(value(a, fieldName), value(b, fieldName)));
            return rows;
        });
    }

    // Keeps the first row of each value of the field.
    public RealmResults<E> distinct(String fieldName) {
        return new RealmResults<>(realm, () -> {
            Map<Object, E> first = new LinkedHashMap<>();
            for (E row : find()) {
                first.putIfAbsent(value(row, fieldName), row);
            }
            return new ArrayList<>(first.values());
        });
    }

    private RealmQuery<E> anyValue(String fieldPath, Predicate<Object> test) {
        conditions.add(row -> ModelFields.values(row, fieldPath).stream().anyMatch(test));
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> find() {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : realm.rows(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(row))) {
                rows.add((E) row);
            }
        }
        return rows;
    }

    private static Object value(Object row, String fieldName) {
        return ModelFields.values(row, fieldName).get(0);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        return ((Comparable<Object>) a).compareTo(b);
    }
}
