/*
 * Stand-in for Realm Java's @PrimaryKey (io.realm.annotations, 3.x API): marks the field whose
 * value identifies a model's row; copyToRealmOrUpdate and createOrUpdateAllFromJson update the
 * row holding the same value instead of adding another.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
