// Stand-in for the maker's module ln.base_binding: only the observable list that ln.ui_style calls.
module ln.base_binding {
    exports com.lucanet.binding.collection.list;
}
