package ln.ui_style.stylesheet;

/**
 * What a style sheet holds: variables, variable assignments, rules.
 */
public interface StyleSheetStatementElement {
}
