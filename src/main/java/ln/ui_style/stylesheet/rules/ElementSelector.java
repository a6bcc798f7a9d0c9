/*
 * Matches an element against a selector made of one SingleElementSelector for the element itself
 * and an ordered chain of PathSelectors for its ancestors. fits first tests the element's type,
 * states and tags, then pathFits walks up the document, trying each path selector in turn with
 * backtracking. The nested Builder resolves identifiers to style world objects and produces the
 * selector. Specificity reads both parts to rank competing selectors.
 */
package ln.ui_style.stylesheet.rules;

import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.set.ISet;
import com.lucanet.base.collection.set.RSet;
import com.lucanet.base.collection.set.WSet;

import ln.base_data.text.Identifier;
import ln.ui_style.DocumentModel;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.styleworld.StyleWorld;

/**
 * Selects elements by their type, states and tags, and by conditions on their parent or ancestors.
 */
public final class ElementSelector {
    private final SingleElementSelector singleElementSelector;
    // nearest first
    private final PathSelector[] pathSelectors;

    private ElementSelector(SingleElementSelector singleElementSelector, PathSelector[] pathSelectors) {
        this.singleElementSelector = singleElementSelector;
        this.pathSelectors = pathSelectors;
    }

    public static Builder createBuilder(StyleWorld styleWorld) {
        return new Builder(styleWorld);
    }

    public SingleElementSelector getSingleElementSelector() {
        return singleElementSelector;
    }

    PathSelector[] getPathSelectors() {
        return pathSelectors;
    }

    boolean hasPathSelectors() {
        return pathSelectors.length > 0;
    }

    public Specificity getSpecificity() {
        return Specificity.createSpecificity(this);
    }

    /**
     * @return whether the element with these states and tags, and its parent or ancestors, fit this selector
     */
    public boolean fits(Object element, RSet<State> states, RSet<Tag> tags, DocumentModel document) {
        // SingleElementSelector compares tags by identifier, so the element's Tag objects are
        // reduced to their identifiers here.
        WSet<Identifier> tagIdentifiers = WSet.of();
        for (Tag tag : tags) {
            tagIdentifiers.inject(tag.getIdentifier());
        }
        return singleElementSelector.fits(document.getElementType(element), states, tagIdentifiers)
                && pathFits(element, 0, document);
    }

    /**
     * Whether the path selectors from this index on fit above the element that the one before it matched.
     */
    private boolean pathFits(Object element, int index, DocumentModel document) {
        // Every path selector has matched; this also covers a selector that has no path selectors.
        if (index == pathSelectors.length) return true;
        PathSelector pathSelector = pathSelectors[index];
        // Starts at the parent of the element matched by the previous selector and climbs towards
        // the root. The ancestors' states and tags come from the document, not from the arguments.
        for (Object candidate = document.getParent(element); candidate != null; candidate = document.getParent(candidate)) {
            // A candidate counts only if the remaining selectors also fit above it, so for
            // IS_ANCESTOR a failing tail makes the loop try a higher ancestor. Example: the chain
            // [IS_PARENT list, IS_ANCESTOR window] on an item whose parent is a list inside a
            // panel inside a window. The list fits, then the walk from the list skips the panel
            // and matches the window.
            if (pathSelector.getSingleElementSelector().fits(document.getElementType(candidate), document.getStates(candidate), document.getTags(candidate))
                    && pathFits(candidate, index + 1, document)) {
                return true;
            }
            // IS_PARENT allows only the first candidate, the direct parent; any other operation
            // keeps climbing.
            if (pathSelector.getPathOperation() == PathOperation.IS_PARENT) return false;
        }
        return false;
    }

    public static final class Builder {
        private final StyleWorld styleWorld;
        private Identifier elementTypeIdentifier;
        private Identifier[] stateIdentifiers = new Identifier[0];
        private Identifier[] tagIdentifiers = new Identifier[0];
        private PathSelector[] pathSelectors = new PathSelector[0];

        private Builder(StyleWorld styleWorld) {
            this.styleWorld = styleWorld;
        }

        /**
         * @param elementTypeIdentifier names the element type that the selector selects
         */
        public Builder elementSelectorIdentifier(Identifier elementTypeIdentifier) {
            this.elementTypeIdentifier = elementTypeIdentifier;
            return this;
        }

        public Builder statesIdentifiers(Identifier... stateIdentifiers) {
            this.stateIdentifiers = stateIdentifiers;
            return this;
        }

        public Builder tagIdentifiers(Identifier... tagIdentifiers) {
            this.tagIdentifiers = tagIdentifiers;
            return this;
        }

        /**
         * @param pathSelectors the conditions on the parent or ancestors, nearest first
         */
        public Builder pathSelectors(PathSelector... pathSelectors) {
            this.pathSelectors = pathSelectors;
            return this;
        }

        /**
         * Each identifier is looked up in the style world, which throws IllegalArgumentException
         * for one it lacks. The SingleElementSelector constructor then validates the states and
         * tags against the type.
         */
        public ElementSelector build() {
            return new ElementSelector(new SingleElementSelector(
                    styleWorld.getElementType(elementTypeIdentifier),
                    ISet.ofAll(ObjectIterable.of(stateIdentifiers).map(styleWorld::getState)),
                    ISet.ofAll(ObjectIterable.of(tagIdentifiers).map(styleWorld::getElementTag)),
                    ISet.of()
            ), pathSelectors);
        }
    }
}
