/**
 * Declares the ln.ui_style module as open, so all its packages allow deep reflection at run time;
 * it exports six packages, consumes two logging services through ServiceLoader and requires the
 * listed modules.
 */
open module ln.ui_style {
    requires annotations;
    requires jdk.unsupported;
    requires com.lucanet.base;
    requires ln.base_backstage;
    requires ln.base_binding;
    requires ln.base_concurrency;
    requires ln.base_data;
    requires ln.base_lang;
    requires ln.base_util;
    requires ln.expression;
    requires ln.ui_data;
    requires ln.ui_logger_api;

    uses ln.base_backstage.log.LogService;
    uses ln.ui_logger.api.LoggerService;

    exports ln.ui_style;
    exports ln.ui_style.styleworld;
    exports ln.ui_style.stylesheet.rules;
    exports ln.ui_style.structure;
    exports ln.ui_style.stylesheet;
    exports ln.ui_style.stylesheet.statements;
}
