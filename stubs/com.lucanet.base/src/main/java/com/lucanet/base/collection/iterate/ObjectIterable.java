// Stand-in for the maker's com.lucanet.base module: only the members that ln.ui_style calls.
package com.lucanet.base.collection.iterate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public interface ObjectIterable<E> extends Iterable<E> {

    @SafeVarargs
    static <E> ObjectIterable<E> of(E... elements) {
        return Arrays.asList(elements)::iterator;
    }

    default <R> ObjectIterable<R> map(Function<? super E, ? extends R> mapper) {
        List<R> mapped = new ArrayList<>();
        for (E element : this) {
            mapped.add(mapper.apply(element));
        }
        return mapped::iterator;
    }
}
