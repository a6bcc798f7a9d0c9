/*
 * Collects the variable definitions that apply to a stack of style sheets and turns them into
 * variable-definition statements of an expression sheet. The public constructor first puts every
 * Var statement of the style world into the map. It then replays each statement of each sheet, in
 * stack order, through addStyleSheetStatement. There a Var adds a new variable, and a VarAssign
 * replaces the expression of an existing one. buildExpressionSheet emits one definition per
 * variable, and copy yields a builder whose map holds the same entries, so assignments always put
 * new entries rather than change shared ones.
 */
package ln.ui_style.stylesheet;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ln.base_data.text.Identifier;
import ln.expression.Expression;
import ln.expression.ExpressionSheet;
import ln.expression.ExpressionWorld;
import ln.expression.Statement;
import ln.ui_style.StyleWorldStatement;
import ln.ui_style.structure.Var;
import ln.ui_style.stylesheet.statements.VarAssign;
import ln.ui_style.styleworld.StyleWorld;

public class ExpressionSheetBuilder {

    /**
     * The copy's map refers to the same VarEntry objects; because assignVar puts a new entry,
     * assignments on the copy leave the source builder's expressions unchanged.
     */
    public static ExpressionSheetBuilder copy(ExpressionSheetBuilder expressionSheetBuilder) {
        ExpressionSheetBuilder copy = new ExpressionSheetBuilder();
        copy.variables.putAll(expressionSheetBuilder.variables);
        return copy;
    }

    private static class VarEntry {
        private final Var var;
        private Expression expression;
        private VarEntry(Var var, Expression expression) {
            this.var = var;
            this.expression = expression;
        }

        public Var getVar() {
            return var;
        }

        public Expression getExpression() {
            return expression;
        }

        public void setExpression(Expression expression) {
            this.expression = expression;
        }
    }

    /**
     * Keyed by variable identifier. LinkedHashMap keeps first-insertion order, and a put for an
     * existing key keeps its position, so a reassigned variable is still emitted where it was
     * first defined.
     */
    private final Map<Identifier, VarEntry> variables = new LinkedHashMap<>();


    private ExpressionSheetBuilder() {

    }

    public ExpressionSheetBuilder(StyleWorld styleWorld, List<StyleSheet> styleSheetStack) {


        // World variables go in with put, so a later world Var with an identifier already seen
        // replaces the earlier one instead of throwing as sheet Vars do.
        for (StyleWorldStatement statement : styleWorld.getStatements()) {
            if (statement instanceof Var) {
                Var var = (Var) statement;
                variables.put(var.getIdentifier(), new VarEntry(var, var.getInitialValue()));
            }
        }

        // Because sheets are replayed in stack order, a VarAssign in a later sheet overrides one
        // in an earlier sheet. A sheet Var that repeats a world or earlier variable throws
        // IllegalStateException.
        for (StyleSheet<?> sheet : styleSheetStack) {
            for (StyleSheetStatementElement statementElement : sheet.getStatements()) {
                addStyleSheetStatement(statementElement);
            }
        }
    }


    /**
     * Statements other than Var and VarAssign are ignored.
     */
    public void addStyleSheetStatement(StyleSheetStatementElement statementElement) {

        if (statementElement instanceof Var) {
            defineVar((Var) statementElement);
            return;
        }

        if (statementElement instanceof VarAssign) {
            assignVar((VarAssign) statementElement);
            return;
        }
    }


    /**
     * Each call fills a fresh sheet from the given world and leaves the builder unchanged; world
     * variables come first, then sheet variables in the order they were defined.
     */
    public ExpressionSheet buildExpressionSheet(ExpressionWorld expressionWorld) {

        ExpressionSheet expressionSheet = expressionWorld.newSheet();

        for (Map.Entry<Identifier, VarEntry> entry : variables.entrySet()) {
            VarEntry varEntry = entry.getValue();
            expressionSheet.addStatement(Statement.createVariableDefinition(varEntry.getVar().getType(), varEntry.getVar().getIdentifier(), varEntry.getExpression()));
        }

        return expressionSheet;
    }


    /**
     * VarEntry does not override equals, so entries compare by identity. Two builders are equal
     * only when they map the same identifiers to the same entry objects, as a fresh copy does;
     * after one assignVar they differ even for an identical expression.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExpressionSheetBuilder that = (ExpressionSheetBuilder) o;

        return variables != null ? variables.equals(that.variables) : that.variables == null;
    }

    @Override
    public int hashCode() {
        return variables != null ? variables.hashCode() : 0;
    }

    // Privates


    private void defineVar(Var statement) {
        // Redefining a variable is an error, whether the first definition came from the style
        // world or from an earlier sheet.
        if (variables.containsKey(statement.getIdentifier())) {
            throw new IllegalStateException("variable with identifier '" + statement.getIdentifier().stringValue() + "' already defined!");
        }
        variables.put(statement.getIdentifier(), new VarEntry(statement, statement.getInitialValue()));
    }


    /**
     * Assigning a variable that no earlier Var defined is an error. The new entry keeps the
     * defining Var, so the emitted type and identifier are always those of the definition.
     */
    private void assignVar(VarAssign statement) {
        if (!variables.containsKey(statement.getVariableIdentifier())) {
            throw new IllegalStateException("variable with identifier '" + statement.getVariableIdentifier().stringValue() + "' not defined!");
        }
        // a new entry: a copy shares its entries with the builder it was made from
        variables.put(statement.getVariableIdentifier(), new VarEntry(variables.get(statement.getVariableIdentifier()).getVar(), statement.getExpression()));
    }

}
