// Stand-in for the maker's ln.base_binding module: the kind of change an observable list reports.
package com.lucanet.binding.collection.list;

public enum ListChange {
    ADDED,
    REMOVED;

    /** whether the list's content changed: both kinds of change do */
    public boolean happened() {
        return true;
    }
}
