// Stand-in for the maker's com.lucanet.base module: the one set behind ISet and WSet, in insertion order.
package com.lucanet.base.collection.set;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

final class LinkedSet<E> implements ISet<E>, WSet<E> {
    private final Set<E> elements = new LinkedHashSet<>();

    @Override
    public boolean contains(Object element) {
        return elements.contains(element);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public Iterator<E> iterator() {
        return elements.iterator();
    }

    @Override
    public void inject(E element) {
        elements.add(element);
    }

    @Override
    public WSet<E> extractIf(Predicate<? super E> filter) {
        elements.removeIf(filter);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LinkedSet && elements.equals(((LinkedSet<?>) o).elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public String toString() {
        return elements.toString();
    }
}
