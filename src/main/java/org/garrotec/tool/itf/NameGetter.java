package org.garrotec.tool.itf;

/**
 * Maps an element of type K to the value of type V that ArrayIterator yields for it.
 */
public interface NameGetter<K, V> {
    V getValue(K k);
}
