/*
 * Styles the elements of a document model from a cascade of style sheets, for one element or
 * recursively over a subtree. Elements queued with scheduleElementForStyling reach
 * styleElementAndItsChildren through the pulse thread and the enqueuer given to the constructor.
 * styleElement builds the rule index on first use and skips an element whose style key is
 * unchanged. Otherwise it runs, for each property of the element type, the best-matching rule, or
 * else falls back to inheritance or the initial value. builderCache, lastStyleKeys and
 * hasPathSelector hold the state that totalResetOfStyleSheetCascade clears before restyling from
 * the root.
 */
package ln.ui_style.stylesheet;

import com.lucanet.base.collection.set.ISet;
import com.lucanet.base.collection.set.RSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import ln.base_data.text.Identifier;
import ln.ui_style.DocumentModel;
import ln.ui_style.MediaProperties;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Property;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.rules.InnerRule;
import ln.ui_style.stylesheet.rules.Rule;
import ln.ui_style.stylesheet.rules.Specificity;
import ln.ui_style.styleworld.StyleWorld;

import org.jetbrains.annotations.NotNull;

/**
 * Applies the cascade of style sheets to the elements of a document model.
 */
public abstract class StyleSheetManager<T> {


    private static final boolean traceEnabled = false;
    private static final boolean verboseEnabled = false;
    private final static String placeholderIdentifier = "<Dein Identifier>";

    /**
     * Identifies one element together with the states and tags the model reports for it, so keys
     * of the same element can differ when those change.
     */
    private static final class ElementKey<T> {
        private final Integer hash;
        private final RSet<State> states;
        private final RSet<Identifier> tags;
        /**
         * Computed once in the constructor from the three fields; equals still compares the fields
         * themselves.
         */
        private final int cachedHash;

        private ElementKey(T element, DocumentModel<T> model) {
            hash = element.hashCode();
            states = ISet.ofAll(model.getStates(element));
            tags = ISet.ofAll(model.getTags(element));
            cachedHash = computeHash();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ElementKey that = (ElementKey) o;

            if (hash != null ? !hash.equals(that.hash) : that.hash != null) return false;
            if (states != null ? !states.equals(that.states) : that.states != null) return false;
            return tags != null ? tags.equals(that.tags) : that.tags == null;
        }

        @Override
        public int hashCode() {
            return cachedHash;
        }

        private int computeHash() {
            int result = (hash != null ? hash.hashCode() : 0);
            result = 31 * result + (states != null ? states.hashCode() : 0);
            result = 31 * result + (tags != null ? tags.hashCode() : 0);
            return result;
        }
    }


    /**
     * Describes an element and its ancestor chain, from the element upward. With useHashes the
     * ancestors are only hash codes, so ancestor state or tag changes leave the key equal. Without
     * it each ancestor is an ElementKey, so such changes count.
     */
    private static class StyleKey {
        private final List<Object> parents; // if useHashes==true, all entries after the first are integer hash values
        private final boolean useHashes;

        private StyleKey(List<Object> parents, boolean useHashes) {
            this.parents = parents;
            this.useHashes = useHashes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            StyleKey styleKey = (StyleKey) o;

            // A key of one form never equals a key of the other form, even for the same chain.
            if (useHashes != styleKey.useHashes) return false;
            return parents != null ? parents.equals(styleKey.parents) : styleKey.parents == null;
        }

        @Override
        public int hashCode() {
            int result = parents != null ? parents.hashCode() : 0;
            result = 31 * result + (useHashes ? 1 : 0);
            return result;
        }
    }

    /**
     * One rule that matched an element through a particular selector, ordered so that the
     * strongest match sorts last.
     */
    private static class RuleMatch implements Comparable<RuleMatch> {
        /**
         * Index of the rule's sheet in the element's stack; later sheets get higher values.
         */
        private final int priority;
        private final Rule rule;
        private final ElementSelector selector;
        /**
         * Index of the rule within its sheet's indexed list for the element type.
         */
        private final int order;

        private RuleMatch(int priority, Rule rule, ElementSelector selector, int order) {
            this.priority = priority;
            this.rule = rule;
            this.selector = selector;
            this.order = order;
        }

        @Override
        public String toString() {
            return "RuleMatch [" + rule + "]";
        }

        @Override
        public int compareTo(@NotNull RuleMatch other) {
            // The sheet index decides first, so a match from sheet 2 outranks one from sheet 0
            // even when the latter is more specific. Only matches from the same sheet fall through
            // to specificity and then to list position.
            if (priority != other.getPriority()) {
                return Integer.compare(priority, other.getPriority());
            }

            int specificityComparison = getSpecificity().compareTo(other.getSpecificity());

            if (specificityComparison == 0) {
                return Integer.compare(order, other.order);
            }

            return specificityComparison;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RuleMatch ruleMatch = (RuleMatch) o;

            if (order != ruleMatch.order) return false;
            if (priority != ruleMatch.priority) return false;
            if (selector != null ? !selector.equals(ruleMatch.selector) : ruleMatch.selector != null) return false;
            return rule != null ? rule.equals(ruleMatch.rule) : ruleMatch.rule == null;
        }

        @Override
        public int hashCode() {
            int result = priority;
            result = 31 * result + (rule != null ? rule.hashCode() : 0);
            result = 31 * result + (selector != null ? selector.hashCode() : 0);
            result = 31 * result + order;
            return result;
        }

        public int getPriority() {
            return priority;
        }

        public Rule getRule() {
            return rule;
        }

        /**
         * Inner rules compute specificity against the selector that matched; other rules use the
         * selector's own.
         */
        private Specificity getSpecificity() {
            if (rule instanceof InnerRule) {
                return ((InnerRule) rule).getSpecificity(selector);
            } else {
                return selector.getSpecificity();
            }
        }

    }

    /**
     * The provider receives the manager while it is still being built: ruleIndex and pulseThread
     * are not yet assigned when it runs.
     */
    @FunctionalInterface
    public interface DocumentModelProvider<T> {

        DocumentModel<T> createDocumentModel(StyleSheetManager<T> styleSheetManager, StyleWorld styleWorld);

    }

    // Members

    private final DocumentModel<T> documentModel;
    private final StyleWorld styleWorld;

    private final StylePulseThread<T> pulseThread;
    private final RuleIndex<T> ruleIndex;
    /**
     * Set by the first styleElement call so the index is built lazily once.
     */
    private boolean ruleIndexBuilt = false;

    /**
     * Keyed by the sheet stack list, so elements whose stacks hold equal sheets in the same order
     * share one builder.
     */
    private final Map<List<StyleSheet>, ExpressionSheetBuilder> builderCache = new HashMap<>();
    /**
     * Both per-element maps compare elements by identity, not by equals.
     */
    private final Map<T, StyleKey> lastStyleKeys = new IdentityHashMap<>();
    private final Map<T, Boolean> hasPathSelector = new IdentityHashMap<>();

    /**
     * The document model is created first because the rule index and the pulse thread both read
     * it; the pulse thread starts inside its own constructor, before this one returns.
     */
    public StyleSheetManager(StyleWorld styleWorld, DocumentModelProvider<T> documentModelProvider, Consumer<Runnable> uiThreadEnqueuer) {
        this.styleWorld = styleWorld;
        this.documentModel = documentModelProvider.createDocumentModel(this, styleWorld);
        this.ruleIndex = new RuleIndex<>(documentModel);
        this.pulseThread = new StylePulseThread<>(this, uiThreadEnqueuer);
    }

    public StyleWorld getStyleWorld() {
        return styleWorld;
    }

    public void scheduleElementForStyling(T element) {
        pulseThread.enqueue(element);
    }

    public DocumentModel<T> getDocumentModel() {
        return documentModel;
    }

    /**
     * Caches and the pending queue are emptied before the index is rebuilt. With lastStyleKeys
     * empty, no element of the tree is skipped as unchanged during the restyle.
     */
    public void totalResetOfStyleSheetCascade() {

        builderCache.clear();
        hasPathSelector.clear();
        lastStyleKeys.clear();
        pulseThread.clearPending();
        ruleIndex.rebuild();

        styleElementAndItsChildren(documentModel.getRoot());
        documentModel.requestLayout();
    }


    /**
     * Forgets the cached key and path-selector flag, so if the same object is styled again it is
     * treated as never styled.
     */
    public void removeStyleable(T removedElement) {
        lastStyleKeys.remove(removedElement);
        hasPathSelector.remove(removedElement);
    }

    /**
     * Prevent styling from being performed until {@link #reactivateStyling()} is called
     */
    public void pauseStyling() {
        pulseThread.suspendStyling();
    }

    /**
     * Resumes styling and immediately styles the pending elements
     */
    public void reactivateStyling() {
        pulseThread.resumeStyling();
    }


    /**
     * Recurses once per tree level; each element still passes its own unchanged-key check in
     * styleElement.
     */
    public void styleElementAndItsChildren(@NotNull T element) {

        styleElement(element);

        for (T child : documentModel.getChildren(element)) {
            styleElementAndItsChildren(child);
        }
    }

    /**
     * Example: for an element with parent P and grandparent G, useHashes gives
     * [ElementKey(element), P.hashCode(), G.hashCode()], otherwise [ElementKey(element),
     * ElementKey(P), ElementKey(G)].
     */
    private StyleKey createStyleKey(T element, boolean useHashes) {

        List<Object> parents = new ArrayList<>();
        parents.add(new ElementKey(element, documentModel));

        T parent = documentModel.getParent(element);

        while (parent != null) {
            if (useHashes) {
                parents.add(parent.hashCode());
            } else {
                parents.add(new ElementKey(parent, documentModel));
            }
            parent = documentModel.getParent(parent);
        }

        return new StyleKey(parents, useHashes);
    }


    /**
     * The flag is true as soon as any indexed rule for the element's type, in any of its sheets,
     * contains a path selector for that type.
     */
    private void updatePathSelectorFlag(T element) {
        List<StyleSheet> relevantSheets = ruleIndex.getSheetsFor(element);
        ElementType elementType = documentModel.getElementType(element);

        for (StyleSheet sheet : relevantSheets) {
            for (Rule rule : ruleIndex.getRulesFor(sheet).getOrDefault(elementType, Collections.emptyList())) {
                if (rule.containsPathSelectorForElementType(elementType)) {
                    hasPathSelector.put(element, true);
                    return;
                }
            }
        }

        hasPathSelector.put(element, false);
    }

    @SuppressWarnings("all")
    private Set<Rule> retainMediaRules(Set<Rule> rules, MediaProperties mediaProperties) {
        HashSet<Rule> removedRules = new HashSet<>(rules);
        rules.removeIf(rule -> !rule.containsMediaWithIdentifier(mediaProperties.getMediaIdentifier()));
        return removedRules;
    }


    /**
     * Styles this one element only; children are reached through styleElementAndItsChildren.
     */
    protected void styleElement(T element) {

        if (!ruleIndexBuilt) {
            ruleIndex.rebuild();
            ruleIndexBuilt = true;
        }

        // The root is always styled; any other element whose tree connection check fails is left
        // untouched.
        if (documentModel.getRoot() != element) {
            if (!documentModel.checkTreeConnection(element)) {
                return;
            }
        }


        // Check applied state of styles and do not invoke styling code, if no changes
        // happened
        StyleKey lastKnownState = lastStyleKeys.get(element);

        // The fresh key is built in the stored key's form so the two can be compared; a missing
        // key means the element was never styled or was reset.
        if (lastKnownState == null || !lastKnownState.equals(createStyleKey(element, lastKnownState.useHashes))) {
            ElementType elementType = documentModel.getElementType(element);


            // Step 1: Determine the set of rules that is applied to this element
            List<StyleSheet> styleSheetStack;
            ExpressionSheetBuilder expressionSheetBuilder;
            // Only elements matched by path selectors need the states and tags of their ancestors in the key
            if (!hasPathSelector.containsKey(element)) {
                updatePathSelectorFlag(element);
            }
            // The flag is computed once per element and kept until a reset or removal. When it is
            // false, ancestors enter the key only as hash codes.
            lastStyleKeys.put(element, createStyleKey(element, !hasPathSelector.get(element)));

            // Which StyleSheets have the given Element.
            styleSheetStack = ruleIndex.getSheetsFor(element);

            // Builders are created once per distinct stack and then reused.
            expressionSheetBuilder = builderCache.get(styleSheetStack);
            if (expressionSheetBuilder == null) {
                expressionSheetBuilder = new ExpressionSheetBuilder(styleWorld, styleSheetStack);
                builderCache.put(styleSheetStack, expressionSheetBuilder);
            }

            // Matches are collected once and then filtered separately for each property.
            List<RuleMatch> matches = collectCandidateRules(element, elementType, styleSheetStack);

            // Step 2: Apply rules
            // für alle Eigenschaften des ElementType die passendsten Rules erstellen wenn es welche gibt ..
            for (Property property : elementType.getProperties()) {


                // Collect rule applicability for this property and determine most specific rule (if any)

                List<RuleMatch> matchingAndHavingProperty = filterByProperty(matches, property);

                // An empty list means no matching rule assigns this property.
                if (!matchingAndHavingProperty.isEmpty()) {

                    // apply bestMatch
                    Collections.sort(matchingAndHavingProperty);
                    // The list is sorted ascending by compareTo, so the last entry is the
                    // strongest match.
                    RuleMatch bestMatch = matchingAndHavingProperty.get(matchingAndHavingProperty.size() - 1);

                    // Each execution gets a copy, so any assignVar on it puts new entries and the
                    // cached builder keeps its own.
                    bestMatch.getRule().execute(element, property,
                                                ExpressionSheetBuilder.copy(expressionSheetBuilder),
                                                documentModel);

                } else {


                    // no rule applicable: look at whether we have to and can inherit ..
                    // Only ancestors that have the property serve as the source for inheritance
                    if (property.isInherited()) {

                        // Walks up to the nearest ancestor that has the property: with element E,
                        // container C lacking it and root R having it, E takes R's value.
                        T parent = documentModel.getParent(element);

                        while (parent != null && !documentModel.getElementType(parent).hasProperty(property)) {
                            parent = documentModel.getParent(parent);
                        }

                        // No ancestor with the property means the property's initial value is used
                        // instead.
                        if (parent != null) {
                            // If parent was found, take the value from the parent
                            documentModel.setProperty(element, property.getIdentifier(), documentModel.getPropertyValue(parent, property));

                        } else {
                            // Otherwise, use the default value
                            documentModel.setDefaultValue(element, property.getIdentifier(), property.getInitialValue());
                        }

                    } else {
                        // A non-inherited property without a matching rule always gets its initial
                        // value.
                        documentModel.setDefaultValue(element, property.getIdentifier(), property.getInitialValue());
                    }
                }
            }
        }
    }


    /**
     * Collect candidate rules for an element from the RuleIndex. Traversing the whole StyleSheet is not necessary.
     */
    private List<RuleMatch> collectCandidateRules(T element, ElementType elementType, List<StyleSheet> styleSheetStack) {
        // States and tags are read once and shared by every rule fit below.
        RSet<State> states = documentModel.getStates(element);
        RSet<Identifier> tags = documentModel.getTags(element);

        List<RuleMatch> matches = new ArrayList<>();
        // The loop index s becomes the match priority, so the order of sheets in the stack decides
        // precedence.
        for (int s = 0; s < styleSheetStack.size(); s++) {
            StyleSheet styleSheet = styleSheetStack.get(s);
            // The tags handed to the rules are those this sheet derives from the element's tags,
            // so they can differ from sheet to sheet.
            RSet<Tag> followingTags = styleSheet.getFollowingTags(tags);
            List<Rule> rules = ruleIndex.getRulesFor(styleSheet).getOrDefault(elementType, Collections.emptyList());
            for (int r = 0; r < rules.size(); r++) {
                Rule rule = rules.get(r);
                // A null result means the rule does not apply; otherwise the returned selector is
                // the one whose specificity ranks the match.
                ElementSelector fit = rule.fits(element, states, followingTags, documentModel);
                if (fit != null) {
                    // The rule's index r breaks ties between equally specific matches from the
                    // same sheet.
                    matches.add(new RuleMatch(s, rule, fit, r));
                }
            }
        }
        return matches;
    }

    /**
     * Keeps the matches in collection order; the caller sorts the result before picking the best
     * one.
     */
    private static List<RuleMatch> filterByProperty(List<RuleMatch> matches, Property property) {
        List<RuleMatch> filtered = new ArrayList<>();
        for (RuleMatch match : matches) {
            if (match.getRule().assignsProperty(property)) {
                filtered.add(match);
            }
        }
        return filtered;
    }


}
