// Stand-in for the maker's ln.base_binding module: the writable observable list.
package com.lucanet.binding.collection.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class W_ObservableList<E> implements R_ObservableList<E> {
    private final List<E> elements = new ArrayList<>();
    private final Set<ListChangeListener<E>> listeners = new LinkedHashSet<>();

    @Override
    public void addChangeListener(ListChangeListener<E> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeChangeListener(ListChangeListener<E> listener) {
        listeners.remove(listener);
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(elements).iterator();
    }

    public void add(E element) {
        elements.add(element);
        fire(ListChange.ADDED, elements.size() - 1, elements.size(), null, element);
    }

    public boolean remove(E element) {
        int index = elements.indexOf(element);
        if (index < 0) {
            return false;
        }
        elements.remove(index);
        fire(ListChange.REMOVED, index, index, element, null);
        return true;
    }

    private void fire(ListChange change, int fromIndex, int toIndex, E oldValue, E newValue) {
        for (ListChangeListener<E> listener : new ArrayList<>(listeners)) {
            listener.onChange(this, change, fromIndex, toIndex, oldValue, newValue);
        }
    }
}
