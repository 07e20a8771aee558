package org.garrotec.tool.itf;

/**
 * Picks the value that Toolc.toString writes for one element.
 */
public interface ValueGetter<T> {
    Object getValue(T value);
}
