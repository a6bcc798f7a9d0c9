// Stand-in for the maker's module ln.base_util: only the iterators that ln.ui_style calls.
module ln.base_util {
    exports ln.base_util;
}
