// Stand-in for the maker's ln.expression module: variable definitions that expressions are evaluated against.
package ln.expression;

import java.util.HashMap;
import java.util.Map;

import ln.base_data.Data;
import ln.base_data.text.Identifier;

public final class ExpressionSheet {
    private final Map<Identifier, Statement> definitions = new HashMap<>();

    ExpressionSheet() {
    }

    public void addStatement(Statement statement) {
        definitions.put(statement.identifier, statement);
    }

    public Data evaluate(Expression expression) {
        return expression.evaluate(this);
    }

    Data valueOf(Identifier identifier) {
        Statement definition = definitions.get(identifier);
        if (definition == null) {
            throw new IllegalStateException("variable '" + identifier + "' is not defined");
        }
        return definition.expression.evaluate(this);
    }
}
