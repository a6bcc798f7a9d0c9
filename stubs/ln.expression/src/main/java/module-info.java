// Stand-in for the maker's module ln.expression: typed variables and the expressions that read them.
module ln.expression {
    requires transitive ln.base_data;

    exports ln.expression;
}
