// Stand-in for the maker's module ln.ui_logger_api: ln.ui_style only names LoggerService in a "uses".
module ln.ui_logger_api {
    exports ln.ui_logger.api;
}
