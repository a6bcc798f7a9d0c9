// Stand-in for the maker's module ln.base_concurrency: only the daemon thread that ln.ui_style calls.
module ln.base_concurrency {
    exports ln.base_concurrency;
}
