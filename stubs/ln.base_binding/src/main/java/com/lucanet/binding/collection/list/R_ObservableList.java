// Stand-in for the maker's ln.base_binding module: a list that reports its changes.
package com.lucanet.binding.collection.list;

public interface R_ObservableList<E> extends Iterable<E> {

    /** registers the listener once, however often it is added */
    void addChangeListener(ListChangeListener<E> listener);

    void removeChangeListener(ListChangeListener<E> listener);
}
