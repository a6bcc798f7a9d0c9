package ln.ui_style.stylesheet.statements;

import ln.ui_style.stylesheet.StyleSheetStatementElement;

/**
 * What a rule holds: property assignments, variable assignments, inner rules.
 */
public interface RuleStatement extends StyleSheetStatementElement {
}
