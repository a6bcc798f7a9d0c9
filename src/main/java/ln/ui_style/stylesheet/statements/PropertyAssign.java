/*
 * Binds a property to the expression for its value. AbstractRule uses the first such statement
 * that matches a property and evaluates its expression through the rule's expression sheet.
 */
package ln.ui_style.stylesheet.statements;

import ln.expression.Expression;
import ln.ui_style.structure.Property;

/**
 * Gives a property the value of an expression.
 */
public final class PropertyAssign implements RuleStatement {
    private final Property property;
    private final Expression expression;

    public PropertyAssign(Property property, Expression expression) {
        this.property = property;
        this.expression = expression;
    }

    public Property getProperty() {
        return property;
    }

    public Expression getExpression() {
        return expression;
    }
}
