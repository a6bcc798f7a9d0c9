// Stand-in for the maker's module ln.ui_data: only the UI values that ln.ui_style calls.
module ln.ui_data {
    requires transitive ln.base_data;

    exports ln.ui_data;
    exports ln.ui_data.geom;
}
