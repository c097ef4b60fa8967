package com.ralrizo.video.storage;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a storage name constant. value names the parent entry (empty for a top-level entry),
 * hint says what the entry holds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldAnnotation {
    String value() default "";

    String hint() default "";

    boolean readOnly() default false;

    boolean nullable() default false;

    boolean cache() default false;
}
