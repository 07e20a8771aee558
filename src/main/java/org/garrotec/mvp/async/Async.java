package org.garrotec.mvp.async;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a presenter method that the async proxy runs on its own thread. With cancelLast, a new
 * call first cancels the running calls of the same method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Async {
	boolean cancelLast() default false;
}
