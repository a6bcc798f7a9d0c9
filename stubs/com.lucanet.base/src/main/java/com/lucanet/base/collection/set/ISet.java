// Stand-in for the maker's com.lucanet.base module: an immutable set.
package com.lucanet.base.collection.set;

import java.util.Arrays;

public interface ISet<E> extends RSet<E> {

    @SafeVarargs
    static <E> ISet<E> of(E... elements) {
        return ofAll(Arrays.asList(elements));
    }

    static <E> ISet<E> ofAll(Iterable<? extends E> elements) {
        LinkedSet<E> set = new LinkedSet<>();
        set.injectAll(elements);
        return set;
    }
}
