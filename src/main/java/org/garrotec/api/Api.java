package org.garrotec.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface that ApiProxy can serve. value is the base url of its requests; a nested
 * interface returned by another Api method leaves it empty and takes its url from the parent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {
	String value() default "";
}
