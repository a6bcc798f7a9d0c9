// Stand-in for the maker's com.lucanet.base module: a writable list.
package com.lucanet.base.collection.list;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface WList<E> extends RList<E> {

    static <E> WList<E> of() {
        List<E> elements = new ArrayList<>();
        return new WList<>() {
            @Override
            public void inject(E element) {
                elements.add(element);
            }

            @Override
            public void absent(Object element) {
                elements.removeIf(element::equals);
            }

            @Override
            public boolean contains(Object element) {
                return elements.contains(element);
            }

            @Override
            public boolean isEmpty() {
                return elements.isEmpty();
            }

            @Override
            public RList<E> skip(int count) {
                WList<E> rest = of();
                rest.injectAll(elements.subList(Math.min(count, elements.size()), elements.size()));
                return rest;
            }

            @Override
            public Iterator<E> iterator() {
                return elements.iterator();
            }
        };
    }

    void inject(E element);

    default void injectAll(Iterable<? extends E> elements) {
        for (E element : elements) {
            inject(element);
        }
    }

    /** removes the element */
    void absent(Object element);
}
