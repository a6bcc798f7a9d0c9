// Stand-in for the maker's com.lucanet.base module: a read-only list.
package com.lucanet.base.collection.list;

public interface RList<E> extends Iterable<E> {

    boolean contains(Object element);

    boolean isEmpty();

    /** the elements after the first count ones */
    RList<E> skip(int count);
}
