package ln.ui_style.stylesheet.rules;

import com.lucanet.base.collection.set.RSet;

import java.util.Iterator;

import ln.base_data.text.Identifier;
import ln.ui_style.DocumentModel;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Property;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.stylesheet.ExpressionSheetBuilder;
import ln.ui_style.stylesheet.StyleSheet;
import ln.ui_style.stylesheet.statements.PropertyAssign;

import org.jetbrains.annotations.Nullable;

public interface Rule {

    /**
     * @return the selector that matches the element with these states and tags, or null if none does
     */
    @Nullable
    ElementSelector fits(Object styleable, RSet<State> states, RSet<Tag> tags, DocumentModel document);

    /**
     * Sets the value that this rule assigns to the property of the element.
     *
     * @param expressionSheetBuilder a copy for this rule alone, holding the variables of the element's style sheets
     */
    void execute(Object styleable, Property property, ExpressionSheetBuilder expressionSheetBuilder, DocumentModel document);

    boolean assignsProperty(Property property);

    boolean containsPathSelectorForElementType(ElementType elementType);

    boolean containsMediaWithIdentifier(Identifier mediaIdentifier);

    StyleSheet getOwner();

    /**
     * @return the nested inner rules, flattened
     */
    Iterator<Rule> getInnerRules();

    void generateDebugLog(Object styleable, Property property, PropertyAssign value);
}
