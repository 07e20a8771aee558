/*
 * Declares a callback that maps a value of the given type to its name string.
 */
package com.selnolia.poster.scrap.tool;

public interface NameValue<Value> {
	String getName(Value value);
}
