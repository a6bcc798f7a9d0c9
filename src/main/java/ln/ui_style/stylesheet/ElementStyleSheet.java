/*
 * Makes one element's own style sheet act as a rule that always targets its element type. The
 * selector is built once from the type's identifier through the style world, with no states, tags
 * or path, so fits succeeds exactly when the document reports that element type. Its statements
 * come from AbstractRule, and because it is its own owner, execute evaluates them in this sheet's
 * style world.
 */
package ln.ui_style.stylesheet;

import com.lucanet.base.collection.set.RSet;

import ln.ui_style.DocumentModel;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.stylesheet.rules.AbstractRule;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.statements.RuleStatement;
import ln.ui_style.styleworld.StyleWorld;

/**
 * The style of one element: a style sheet that is itself a rule for the element's type.
 */
public class ElementStyleSheet extends AbstractRule implements StyleSheet<RuleStatement> {
    private final StyleWorld styleWorld;
    private final ElementType elementType;
    private final ElementSelector selector;

    public ElementStyleSheet(StyleWorld styleWorld, ElementType elementType) {
        this.styleWorld = styleWorld;
        this.elementType = elementType;
        this.selector = ElementSelector.createBuilder(styleWorld).elementSelectorIdentifier(elementType.getIdentifier()).build();
    }

    @Override
    public StyleWorld getStyleWorld() {
        return styleWorld;
    }

    public ElementType getElementType() {
        return elementType;
    }

    @Override
    public ElementSelector fits(Object styleable, RSet<State> states, RSet<Tag> tags, DocumentModel document) {
        return selector.fits(styleable, states, tags, document) ? selector : null;
    }

    @Override
    public StyleSheet getOwner() {
        return this;
    }
}
