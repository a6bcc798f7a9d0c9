// Stand-in for the maker's module com.lucanet.base: only the collections that ln.ui_style calls.
module com.lucanet.base {
    exports com.lucanet.base.collection.iterate;
    exports com.lucanet.base.collection.list;
    exports com.lucanet.base.collection.map;
    exports com.lucanet.base.collection.set;
}
