// Stand-in for the maker's module ln.base_data: only the data types that ln.ui_style calls.
module ln.base_data {
    exports ln.base_data;
    exports ln.base_data.i18n;
    exports ln.base_data.text;
}
