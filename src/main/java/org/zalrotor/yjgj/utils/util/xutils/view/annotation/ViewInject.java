/*
 * Marks a field, by layout view id, to be filled at runtime with the matching view.
 */
package org.zalrotor.yjgj.utils.util.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Field gets findViewById(value) from ViewUtils.inject. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
