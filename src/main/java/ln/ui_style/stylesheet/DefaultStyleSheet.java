package ln.ui_style.stylesheet;

import com.lucanet.binding.collection.list.W_ObservableList;

import ln.ui_style.styleworld.StyleWorld;

/**
 * A plain style sheet: a default sheet of a document, or the sub style sheet of an element.
 */
public class DefaultStyleSheet implements StyleSheet<StyleSheetStatementElement> {
    private final StyleWorld styleWorld;
    private final W_ObservableList<StyleSheetStatementElement> statements = new W_ObservableList<>();

    public DefaultStyleSheet(StyleWorld styleWorld) {
        this.styleWorld = styleWorld;
    }

    @Override
    public StyleWorld getStyleWorld() {
        return styleWorld;
    }

    @Override
    public W_ObservableList<StyleSheetStatementElement> getStatements() {
        return statements;
    }
}
