/*
 * Provides the shared behaviour of rules: an observable list of rule statements, and the
 * evaluation of one property from them. execute builds an expression sheet from the incoming
 * builder plus this rule's statements and caches it per builder state. It then evaluates the
 * matching PropertyAssign and hands the value to the document. Subclasses supply fits and
 * getOwner, and the owner's style world provides the expression world used to build the sheets.
 */
package ln.ui_style.stylesheet.rules;

import com.lucanet.binding.collection.list.W_ObservableList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ln.base_data.text.Identifier;
import ln.base_util.IteratorUtil;
import ln.expression.ExpressionSheet;
import ln.ui_style.DocumentModel;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Property;
import ln.ui_style.stylesheet.ExpressionSheetBuilder;
import ln.ui_style.stylesheet.statements.PropertyAssign;
import ln.ui_style.stylesheet.statements.RuleStatement;

/**
 * What the rules share: their statements, and the making of a property's value from them.
 */
public abstract class AbstractRule implements Rule {

    /**
     * Compile-time switch for generateDebugLog; while it is false, nothing is printed.
     */
    protected static final boolean debug = false;

    private final W_ObservableList<RuleStatement> statements = new W_ObservableList<>();
    /**
     * Keyed by a copy of the builder as it arrived, before this rule's statements were added to
     * it.
     */
    private final Map<ExpressionSheetBuilder, ExpressionSheet> expressionSheetCache = new HashMap<>();

    public W_ObservableList<RuleStatement> getStatements() {
        return statements;
    }

    protected Map<ExpressionSheetBuilder, ExpressionSheet> getExpressionSheetCache() {
        return expressionSheetCache;
    }

    @Override
    public void execute(Object styleable, Property property, ExpressionSheetBuilder expressionSheetBuilder, DocumentModel document) {
        ExpressionSheet expressionSheet = expressionSheetCache.get(expressionSheetBuilder);
        if (expressionSheet == null) {
            // The key is copied before the loop below mutates the builder, so a later call that
            // arrives with an equal builder finds this entry. Lookups depend on
            // ExpressionSheetBuilder's own equals and hashCode.
            ExpressionSheetBuilder key = ExpressionSheetBuilder.copy(expressionSheetBuilder);
            // the builder is a copy for this rule alone: it takes the rule's own variable assignments
            for (RuleStatement statement : statements) {
                // Each statement is passed in list order, whatever its kind, including property
                // assignments.
                expressionSheetBuilder.addStyleSheetStatement(statement);
            }
            expressionSheet = expressionSheetBuilder.buildExpressionSheet(getOwner().getStyleWorld().getExpressionWorld());
            expressionSheetCache.put(key, expressionSheet);
        }
        // execute expects a PropertyAssign for this property to exist; callers can check this with
        // assignsProperty first.
        PropertyAssign propertyAssign = getPropertyAssign(property);
        generateDebugLog(styleable, property, propertyAssign);
        document.setProperty(styleable, property.getIdentifier(), expressionSheet.evaluate(propertyAssign.getExpression()));
    }

    @Override
    public boolean assignsProperty(Property property) {
        // True when any statement assigns the property. getPropertyAssign returns the first such
        // statement, so a later duplicate is never used.
        return getPropertyAssign(property) != null;
    }

    @Override
    public boolean containsPathSelectorForElementType(ElementType elementType) {
        return false;
    }

    /**
     * The rules of these style sheets are bound to no media.
     */
    @Override
    public boolean containsMediaWithIdentifier(Identifier mediaIdentifier) {
        return false;
    }

    @Override
    public Iterator<Rule> getInnerRules() {
        // Concatenates the inner-rule iterators of the InnerRule statements, in list order.
        IteratorUtil.MultipleIterator<Rule> it = new IteratorUtil.MultipleIterator<>();
        for (RuleStatement statement : statements) {
            if (statement instanceof InnerRule) {
                it.addIterator(((InnerRule) statement).getInnerRules());
            }
        }
        return it;
    }

    @Override
    public void generateDebugLog(Object styleable, Property property, PropertyAssign value) {
        if (debug) System.out.println(getClass().getSimpleName() + ": styleable '" + styleable +
                                      "', property '" + property + "', propertyAssign '" + value + "'");
    }

    private PropertyAssign getPropertyAssign(Property property) {
        for (RuleStatement statement : statements) {
            if (statement instanceof PropertyAssign && ((PropertyAssign) statement).getProperty().equals(property)) {
                return (PropertyAssign) statement;
            }
        }
        return null;
    }
}
