// Stand-in for the maker's ln.base_binding module.
package com.lucanet.binding.collection.list;

@FunctionalInterface
public interface ListChangeListener<E> {

    /** oldValue is the removed element, newValue the added one */
    void onChange(R_ObservableList<E> list, ListChange change, int fromIndex, int toIndex, E oldValue, E newValue);
}
