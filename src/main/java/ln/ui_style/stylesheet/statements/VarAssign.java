package ln.ui_style.stylesheet.statements;

import ln.base_data.text.Identifier;
import ln.expression.Expression;

/**
 * Gives a variable another value: in a style sheet for the rules of its stack, in a rule for that rule alone.
 */
public final class VarAssign implements RuleStatement {
    private final Identifier variableIdentifier;
    private final Expression expression;

    public VarAssign(Identifier variableIdentifier, Expression expression) {
        this.variableIdentifier = variableIdentifier;
        this.expression = expression;
    }

    public Identifier getVariableIdentifier() {
        return variableIdentifier;
    }

    public Expression getExpression() {
        return expression;
    }
}
