// Stand-in for the maker's com.lucanet.base module: a read-only map, iterable over its entries.
package com.lucanet.base.collection.map;

import java.util.NoSuchElementException;

public interface RMap<K, V> extends Iterable<RMap.Entry<K, V>> {

    V getOrNull(K key);

    default V get(K key) {
        V value = getOrNull(key);
        if (value == null) {
            throw new NoSuchElementException("no value for " + key);
        }
        return value;
    }

    interface Entry<K, V> {
        K key();

        V value();
    }
}
