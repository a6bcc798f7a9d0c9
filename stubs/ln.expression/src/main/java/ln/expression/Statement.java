// Stand-in for the maker's ln.expression module: a statement of an expression sheet.
package ln.expression;

import ln.base_data.text.Identifier;

public final class Statement {
    final Type type;
    final Identifier identifier;
    final Expression expression;

    private Statement(Type type, Identifier identifier, Expression expression) {
        this.type = type;
        this.identifier = identifier;
        this.expression = expression;
    }

    public static Statement createVariableDefinition(Type type, Identifier identifier, Expression expression) {
        return new Statement(type, identifier, expression);
    }
}
