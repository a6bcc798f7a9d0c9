// Stand-in for the maker's module ln.base_lang: only the service look-up that ln.ui_style calls.
module ln.base_lang {
    exports ln.base_lang;
}
