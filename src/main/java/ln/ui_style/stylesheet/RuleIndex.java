package ln.ui_style.stylesheet;

import com.lucanet.binding.collection.list.ListChange;
import com.lucanet.binding.collection.list.ListChangeListener;
import com.lucanet.binding.collection.list.R_ObservableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ln.ui_style.DocumentModel;
import ln.ui_style.structure.ElementType;
import ln.ui_style.stylesheet.rules.OuterRule;
import ln.ui_style.stylesheet.rules.Rule;

import org.jetbrains.annotations.NotNull;

/**
 * Indexes the rules of style sheets by element type and keeps the style sheets that apply to each
 * document element, updated when children of an element change.
 */
final class RuleIndex<T> {

    private final DocumentModel<T> documentModel;

    /**
     * Per sheet, element type to rules in index order: each outer rule is followed by its inner
     * rules. The position in this list becomes the tie-breaking order of a rule match.
     */
    private final Map<StyleSheet, Map<ElementType, List<Rule>>> rulesBySheet = new HashMap<>();
    /**
     * Per element: default sheets, then inherited substyle sheets from the root down, then the
     * element's own element style sheet. The position is the match priority, so later sheets win.
     */
    private final Map<T, List<StyleSheet>> sheetsByElement = new HashMap<>();
    /**
     * A single listener instance, so the removeChangeListener call on removal detaches the same
     * reference that was added.
     */
    private final ListChangeListener<T> childrenListener =
            (sourceList, change, fromIndex, toIndex, removedChild, addedChild) ->
                    onChildChange(change, addedChild, removedChild);


    RuleIndex(DocumentModel<T> documentModel) {
        this.documentModel = documentModel;
    }

    /**
     * Element-specific sheets are indexed only while walking the tree from the root. The root
     * inherits nothing.
     */
    void rebuild() {
        rulesBySheet.clear();
        sheetsByElement.clear();
        for (DefaultStyleSheet defaultStyleSheet : documentModel.getDefaultStyleSheets()) {
            indexSheet(defaultStyleSheet);
        }
        indexElement(documentModel.getRoot(), Collections.emptyList());
    }

    /**
     * Retrieves the list of style sheets that are relevant for the given element, in order of
     * application.
     *
     * @return Unmodifiable list of style sheets
     */
    List<StyleSheet> getSheetsFor(T element) {
        // Elements that were never indexed, or were removed, get an empty list.
        return Collections.unmodifiableList(sheetsByElement.getOrDefault(element, Collections.emptyList()));
    }

    /**
     * @return Unmodifiable map from element type to list of rules, used to retrieve the StyleSheet rules for an Element.
     */
    @NotNull
    Map<ElementType, List<Rule>> getRulesFor(@NotNull StyleSheet sheet) {
        return Collections.unmodifiableMap(rulesBySheet.getOrDefault(sheet, Collections.emptyMap()));
    }

    /**
     * Indexes the rules in the style sheet for later quick retrieval.
     *
     * @param sheet The style sheet to index
     */
    private void indexSheet(StyleSheet<? extends StyleSheetStatementElement> sheet) {
        // Re-indexing a sheet replaces its earlier entry. This happens every time another element
        // using the same sheet is indexed.
        Map<ElementType, List<Rule>> elementTypeToRules = new HashMap<>();

        // An element style sheet is itself a rule for its element type, followed by its inner rules.
        if (sheet instanceof ElementStyleSheet) {
            ElementStyleSheet elementStyleSheet = (ElementStyleSheet) sheet;
            List<Rule> rules = elementTypeToRules.computeIfAbsent(elementStyleSheet.getElementType(), elementType -> new ArrayList<>());
            rules.add(elementStyleSheet);
            Iterator<? extends Rule> innerRules = elementStyleSheet.getInnerRules();
            while (innerRules.hasNext()) {
                rules.add(innerRules.next());
            }
        }

        for (StyleSheetStatementElement statement : sheet.getStatements()) {
            if (statement instanceof OuterRule) {
                OuterRule outerRule = (OuterRule) statement;
                // An outer rule listing several element types is stored, with its inner rules,
                // once under each type.
                for (ElementType elementType : outerRule.getAllElementTypes()) {
                    List<Rule> rules = elementTypeToRules.computeIfAbsent(elementType, type -> new ArrayList<>());
                    rules.add(outerRule);
                    Iterator<? extends Rule> innerRules = outerRule.getInnerRules();
                    while (innerRules.hasNext()) {
                        rules.add(innerRules.next());
                    }
                }
            }
        }
        rulesBySheet.put(sheet, elementTypeToRules);
    }

    private void indexElement(T element, List<StyleSheet> inheritedSheets) {
        // What the children inherit: the inherited sheets plus this element's substyle sheet.
        // Default sheets and the element style sheet are never included.
        List<StyleSheet> elementSheets = new ArrayList<>(inheritedSheets);
        List<StyleSheet> relevantSheets = new ArrayList<>();
        // Defaults are added anew for each element rather than inherited, which is why the
        // inherited list must never contain them.
        for (DefaultStyleSheet defaultStyleSheet : documentModel.getDefaultStyleSheets()) {
            relevantSheets.add(defaultStyleSheet);
        }
        // The order of precedence is defined in RuleMatch.compareTo().
        StyleSheet substyleSheet = documentModel.getSubStyleSheet(element);
        if (null != substyleSheet) {
            elementSheets.add(substyleSheet);
            indexSheet(substyleSheet);
        }
        relevantSheets.addAll(elementSheets);
        ElementStyleSheet elementStyleSheet = documentModel.getElementStyleSheet(element);
        if (null != elementStyleSheet) {
            indexSheet(elementStyleSheet);
            relevantSheets.add(elementStyleSheet);
        }
        sheetsByElement.put(element, relevantSheets);

        R_ObservableList<T> children = documentModel.getChildren(element);
        // The listener is attached to every indexed element, so added children are indexed as the
        // tree grows.
        children.addChangeListener(childrenListener);

        for (T child : children) {
            indexElement(child, elementSheets);
        }
    }

    private void onChildChange(ListChange change, T addedChild, T removedChild) {
        // Notifications for changes that did not take place are ignored.
        if (!change.happened()) return;
        switch (change) {
            case ADDED: {
                // The parent must already be indexed. Otherwise this list is empty and the child
                // inherits no substyle sheets.
                List<StyleSheet> parentSheets = getSheetsFor(documentModel.getParent(addedChild));
                List<StyleSheet> inheritedSheets = new ArrayList<>(parentSheets);
                // Defaults are stripped because indexElement adds them again. Left in, they would
                // appear twice in the child's list.
                for (DefaultStyleSheet defaultStyleSheet : documentModel.getDefaultStyleSheets()) {
                    inheritedSheets.remove(defaultStyleSheet);
                }
                // the parent's own element style sheet is not for its children
                inheritedSheets.remove(documentModel.getElementStyleSheet(documentModel.getParent(addedChild)));
                indexElement(addedChild, inheritedSheets);

            }
            break;
            case REMOVED: {
                // Only the removed element itself is detached and dropped here.
                documentModel.getChildren(removedChild).removeChangeListener(childrenListener);
                sheetsByElement.remove(removedChild);
            }
            break;
        }
    }

}
