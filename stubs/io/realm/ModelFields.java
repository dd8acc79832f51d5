/*
 * Part of the stand-in for Realm Java (io.realm, 3.x API): reads and writes the fields of the
 * app's model classes by reflection, and follows field paths such as "category.categoryId".
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ModelFields {

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private ModelFields() {
    }

    // The stored fields of a model class: every non-static, non-transient field up to RealmObject.
    static List<Field> of(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            return fields;
        });
    }

    static Field named(Class<?> clazz, String name) {
        for (Field f : of(clazz)) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : of(clazz)) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static RealmObject newInstance(Class<?> clazz) {
        try {
            return (RealmObject) clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a no-argument constructor", e);
        }
    }

    // The values a path reaches from an object; a list on the way gives the values of all its
    // elements, so a query condition on the path holds when any of them matches.
    static List<Object> values(Object object, String path) {
        List<Object> out = new ArrayList<>();
        collect(object, path.split("\\."), 0, out);
        return out;
    }

    private static void collect(Object object, String[] path, int depth, List<Object> out) {
        if (object instanceof List) {
            for (Object element : (List<?>) object) {
                collect(element, path, depth, out);
            }
        } else if (depth == path.length) {
            out.add(object);
        } else if (object != null) {
            collect(get(named(object.getClass(), path[depth]), object), path, depth + 1, out);
        }
    }
}
