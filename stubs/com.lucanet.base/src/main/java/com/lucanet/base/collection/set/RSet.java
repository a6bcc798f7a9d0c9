// Stand-in for the maker's com.lucanet.base module: a read-only set, equal to any set of the same elements.
package com.lucanet.base.collection.set;

public interface RSet<E> extends Iterable<E> {

    boolean contains(Object element);

    int size();
}
