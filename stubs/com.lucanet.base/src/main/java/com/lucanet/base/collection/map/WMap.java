// Stand-in for the maker's com.lucanet.base module: a writable map, in insertion order.
package com.lucanet.base.collection.map;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface WMap<K, V> extends RMap<K, V> {

    static <K, V> WMap<K, V> of() {
        Map<K, V> map = new LinkedHashMap<>();
        return new WMap<>() {
            @Override
            public V getOrNull(K key) {
                return map.get(key);
            }

            @Override
            public void force(K key, V value) {
                map.put(key, value);
            }

            @Override
            public V absentReturningValue(K key) {
                return map.remove(key);
            }

            @Override
            public Iterator<Entry<K, V>> iterator() {
                return map.entrySet().stream().<Entry<K, V>>map(e -> new MapEntry<>(e.getKey(), e.getValue())).iterator();
            }
        };
    }

    /** puts the value */
    void force(K key, V value);

    /** removes the key; returns its old value or null */
    V absentReturningValue(K key);

    default void absent(K key) {
        absentReturningValue(key);
    }

    /** the key's value, put there first from the supplier if it has none */
    default V presentReturningValue(K key, Supplier<? extends V> supplier) {
        V value = getOrNull(key);
        if (value == null) {
            value = supplier.get();
            force(key, value);
        }
        return value;
    }

    record MapEntry<K, V>(K key, V value) implements Entry<K, V> {
    }
}
