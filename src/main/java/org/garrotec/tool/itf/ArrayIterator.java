package org.garrotec.tool.itf;

import java.util.Iterator;

/**
 * 对数组的遍历。
 * <p>
 * 一个遍历 Object 型的数组的例子。
 * <p>
 * <code><pre>
 * ArrayIterator&lt;Integer, Object&gt; iterator = new ArrayIterator&lt;&gt;(
 *         new Integer[]{8, 3, 4, 3, 5}, new NameGetter&lt;Integer, Object&gt;() {
 *     public Object getValue(Integer i) {
 *         return i;
 *     }
 * });
 * for (Object object : iterator) {
 *     System.out.println((Integer) object);
 * }
 * </pre></code>
 *
 * @param <K> 数组的元素类型。
 * @param <V> 遍历的变量类型。
 */
public final class ArrayIterator<K, V> implements Iterator<V>, Iterable<V> {

    private K[] texts;
    private int index = 0;
    private NameGetter<K, V> nameGetter;

    public ArrayIterator(K[] texts, NameGetter<K, V> nameGetter) {
        this.texts = texts;
        this.nameGetter = nameGetter;
    }

    @Override
    public boolean hasNext() {
        return index < texts.length;
    }

    @Override
    public Iterator<V> iterator() {
        // The iterator returns itself and never resets its index, so it can be traversed only
        // once. A second for-each loop yields nothing.
        return this;
    }

    @Override
    public V next() {
        // Calling this past the end throws ArrayIndexOutOfBoundsException, so check hasNext()
        // first.
        return nameGetter.getValue(texts[index++]);
    }
}
