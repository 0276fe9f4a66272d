/*
 * Marks methods that EventBus invokes for a matching tag; runtime retention makes reflection see
 * it.
 */
package com.velmetia;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target({ElementType.METHOD})
public @interface Subscribe {
    String tag();
}
