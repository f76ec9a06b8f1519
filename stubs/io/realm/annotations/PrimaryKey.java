// Stand-in for Realm (its native core cannot run here): a small in-memory object store.
// Marks the field that identifies a model object; copyToRealmOrUpdate keeps one object per key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {}
