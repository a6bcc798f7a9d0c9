// Stand-in for the maker's com.lucanet.base module: a writable set.
package com.lucanet.base.collection.set;

import java.util.function.Predicate;

public interface WSet<E> extends RSet<E> {

    static <E> WSet<E> of() {
        return new LinkedSet<>();
    }

    static <E> WSet<E> ofAll(Iterable<? extends E> elements) {
        WSet<E> set = of();
        set.injectAll(elements);
        return set;
    }

    void inject(E element);

    @SuppressWarnings("unchecked")
    default void inject(E... elements) {
        for (E element : elements) {
            inject(element);
        }
    }

    default void injectAll(Iterable<? extends E> elements) {
        for (E element : elements) {
            inject(element);
        }
    }

    /** adds the element if it is absent */
    default void present(E element) {
        inject(element);
    }

    /** removes the elements that match the filter and returns this set */
    WSet<E> extractIf(Predicate<? super E> filter);
}
