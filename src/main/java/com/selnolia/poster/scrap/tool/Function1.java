/*
 * Single-argument function mapping a T to an R.
 */
package com.selnolia.poster.scrap.tool;

public interface Function1<R, T> {
    R invoke(T args);
}
