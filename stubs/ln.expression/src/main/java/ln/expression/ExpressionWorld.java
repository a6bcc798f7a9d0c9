// Stand-in for the maker's ln.expression module: where expression sheets are made.
package ln.expression;

public final class ExpressionWorld {

    public ExpressionSheet newSheet() {
        return new ExpressionSheet();
    }
}
