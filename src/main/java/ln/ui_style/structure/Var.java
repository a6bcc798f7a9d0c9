/*
 * Holds a variable's identifier, its type and the expression for its starting value, all fixed at
 * construction. It implements both the style world and the style sheet statement interfaces, so
 * the same object can be listed among a StyleWorld's statements or among a style sheet's
 * statements.
 */
package ln.ui_style.structure;

import ln.base_data.text.Identifier;
import ln.expression.Expression;
import ln.expression.Type;
import ln.ui_style.StyleWorldStatement;
import ln.ui_style.stylesheet.StyleSheetStatementElement;

import org.jetbrains.annotations.NotNull;

/**
 * A typed variable of the style world or of a style sheet, with its initial value.
 */
public final class Var implements StyleWorldStatement, StyleSheetStatementElement, IdentifierOwner {
    private final Identifier identifier;
    private final Type type;
    private final Expression initialValue;

    public Var(@NotNull final Identifier identifier, @NotNull final Type type, @NotNull final Expression initialValue) {
        this.identifier = identifier;
        this.type = type;
        this.initialValue = initialValue;
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    public Type getType() {
        return type;
    }

    public Expression getInitialValue() {
        return initialValue;
    }
}
