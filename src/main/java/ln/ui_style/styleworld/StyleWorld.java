/*
 * Keeps the fixed list of world statements, answers lookups of element types, states and tags by
 * identifier, and validates rules for OuterRule. Each world owns one ExpressionWorld, which every
 * rule whose owner sheet belongs to this world uses to build expression sheets.
 */
package ln.ui_style.styleworld;

import java.util.List;
import java.util.Set;

import ln.base_data.text.Identifier;
import ln.expression.ExpressionWorld;
import ln.ui_style.StyleWorldStatement;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.IdentifierOwner;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.statements.RuleStatement;

/**
 * Holds the element types, properties, states, tags and variables that style sheets use.
 */
public final class StyleWorld {
    private final List<StyleWorldStatement> statements;
    private final ExpressionWorld expressionWorld = new ExpressionWorld();

    public StyleWorld(StyleWorldStatement... statements) {
        // List.of copies the arguments into an unmodifiable list and rejects null statements.
        this.statements = List.of(statements);
    }

    public Iterable<StyleWorldStatement> getStatements() {
        return statements;
    }

    public ExpressionWorld getExpressionWorld() {
        return expressionWorld;
    }

    public ElementType getElementType(Identifier identifier) {
        return find(ElementType.class, identifier);
    }

    public State getState(Identifier identifier) {
        return find(State.class, identifier);
    }

    public Tag getElementTag(Identifier identifier) {
        return find(Tag.class, identifier);
    }

    /**
     * Checks a rule that is created: its selectors' element types must have the properties that it assigns.
     */
    public void validateRule(Identifier identifier, Set<ElementSelector> selectors, Set<RuleStatement> statements) {
        new RuleValidator(identifier, selectors, statements).validate();
    }

    private <S extends IdentifierOwner> S find(Class<S> kind, Identifier identifier) {
        for (StyleWorldStatement statement : statements) {
            // The first statement of the requested kind with that identifier wins, so a later
            // duplicate is never returned.
            if (kind.isInstance(statement) && kind.cast(statement).getIdentifier().equals(identifier)) {
                return kind.cast(statement);
            }
        }
        // Lookups are linear, and a missing identifier is an error, never a null result.
        throw new IllegalArgumentException("no " + kind.getSimpleName() + " '" + identifier + "' in the style world");
    }
}
