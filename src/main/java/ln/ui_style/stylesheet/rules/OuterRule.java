package ln.ui_style.stylesheet.rules;

import com.lucanet.base.collection.set.RSet;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import ln.base_data.text.Identifier;
import ln.ui_style.DocumentModel;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.stylesheet.StyleSheet;
import ln.ui_style.stylesheet.StyleSheetStatementElement;
import ln.ui_style.stylesheet.statements.RuleStatement;

/**
 * A top-level rule of a style sheet: its statements apply to the elements that one of its selectors fits.
 */
public class OuterRule extends AbstractRule implements StyleSheetStatementElement {
    private final StyleSheet owner;
    private final Set<ElementSelector> selectors;

    /**
     * @throws IllegalStateException if the statements assign a property that a selector's element type lacks
     */
    public OuterRule(StyleSheet owner, Identifier identifier, Set<ElementSelector> selectors, RuleStatement... statements) {
        this.owner = owner;
        this.selectors = selectors;
        owner.getStyleWorld().validateRule(identifier, selectors, new LinkedHashSet<>(Arrays.asList(statements)));
        for (RuleStatement statement : statements) {
            getStatements().add(statement);
        }
    }

    /**
     * @return the element types that its selectors select
     */
    public Set<ElementType> getAllElementTypes() {
        Set<ElementType> elementTypes = new LinkedHashSet<>();
        for (ElementSelector selector : selectors) {
            elementTypes.add(selector.getSingleElementSelector().getElementType());
        }
        return elementTypes;
    }

    /**
     * @return the most specific of its selectors that fits, or null
     */
    @Override
    public ElementSelector fits(Object styleable, RSet<State> states, RSet<Tag> tags, DocumentModel document) {
        ElementSelector best = null;
        for (ElementSelector selector : selectors) {
            if (selector.fits(styleable, states, tags, document)
                    && (best == null || selector.getSpecificity().compareTo(best.getSpecificity()) > 0)) {
                best = selector;
            }
        }
        return best;
    }

    @Override
    public boolean containsPathSelectorForElementType(ElementType elementType) {
        for (ElementSelector selector : selectors) {
            if (selector.hasPathSelectors() && selector.getSingleElementSelector().getElementType().equals(elementType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public StyleSheet getOwner() {
        return owner;
    }
}
