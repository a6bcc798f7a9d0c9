// Stand-in for the maker's ln.expression module: an expression, evaluated against the variables of a sheet.
package ln.expression;

import ln.base_data.Data;
import ln.base_data.text.Identifier;

@FunctionalInterface
public interface Expression {

    Data evaluate(ExpressionSheet sheet);

    static Expression constant(Data value) {
        return sheet -> value;
    }

    static Expression variable(Identifier identifier) {
        return sheet -> sheet.valueOf(identifier);
    }
}
