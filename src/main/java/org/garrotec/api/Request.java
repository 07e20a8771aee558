package org.garrotec.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes one Api method. value is appended to the base url, or replaces it when cover is true;
 * defaultParams starts the query and filter is a regex whose first match is the body to parse.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Request {
	String value() default "";

	boolean cover() default false;

	String defaultParams() default "";

	String filter() default "";
}
