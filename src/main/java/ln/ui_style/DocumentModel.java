package ln.ui_style;

import com.lucanet.base.collection.set.RSet;
import com.lucanet.binding.collection.list.R_ObservableList;

import ln.base_data.Data;
import ln.base_data.text.Identifier;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Property;
import ln.ui_style.structure.State;
import ln.ui_style.stylesheet.DefaultStyleSheet;
import ln.ui_style.stylesheet.ElementStyleSheet;
import ln.ui_style.stylesheet.StyleSheet;

import org.jetbrains.annotations.Nullable;

/**
 * The caller's adapter to its document, whose elements of type T are styled by a
 * {@link ln.ui_style.stylesheet.StyleSheetManager}.
 */
public interface DocumentModel<T> {

    T getRoot();

    /**
     * @return the parent of the element, null at the root
     */
    @Nullable
    T getParent(T element);

    R_ObservableList<T> getChildren(T element);

    /**
     * @return whether the element is connected to the root of the document
     */
    boolean checkTreeConnection(T element);

    ElementType getElementType(T element);

    RSet<State> getStates(T element);

    RSet<Identifier> getTags(T element);

    Iterable<DefaultStyleSheet> getDefaultStyleSheets();

    /**
     * @return the style sheet for the element and its descendants, or null
     */
    @Nullable
    StyleSheet getSubStyleSheet(T element);

    /**
     * @return the style sheet of the element alone, or null
     */
    @Nullable
    ElementStyleSheet getElementStyleSheet(T element);

    Data getPropertyValue(T element, Property property);

    void setProperty(T element, Identifier propertyIdentifier, Data value);

    void setDefaultValue(T element, Identifier propertyIdentifier, Data value);

    void requestLayout();
}
