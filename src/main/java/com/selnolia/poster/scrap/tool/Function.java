/*
 * Callback that takes one value and returns nothing.
 */
package com.selnolia.poster.scrap.tool;

public interface Function<T> {
    void invoke(T value);
}
