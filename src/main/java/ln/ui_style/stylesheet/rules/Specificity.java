/*
 * Ranks selectors for OuterRule.fits, which keeps the selector whose specificity compares greater.
 * The count of states and tags decides first. The number of element types, which is one plus the
 * path length, breaks ties.
 */
package ln.ui_style.stylesheet.rules;

import org.jetbrains.annotations.NotNull;

/**
 * How specific a selector is: more states and tags weigh more, then more element types in its path.
 */
public final class Specificity implements Comparable<Specificity> {
    /**
     * Not final because increaseSpecificity adds an inner rule's states and tags to this instance.
     */
    private int statesAndTags;
    private final int elementTypes;

    private Specificity(int statesAndTags, int elementTypes) {
        this.statesAndTags = statesAndTags;
        this.elementTypes = elementTypes;
    }

    public static Specificity createSpecificity(ElementSelector selector) {
        int statesAndTags = selector.getSingleElementSelector().countStatesAndTags();
        for (PathSelector pathSelector : selector.getPathSelectors()) {
            statesAndTags += pathSelector.getSingleElementSelector().countStatesAndTags();
        }
        return new Specificity(statesAndTags, 1 + selector.getPathSelectors().length);
    }

    public void increaseSpecificity(InnerRuleSelector innerSelector) {
        statesAndTags += innerSelector.getStates().size() + innerSelector.getTags().size();
    }

    @Override
    public int compareTo(@NotNull Specificity other) {
        // Example: a selector with one state on a single type, (1, 1), beats a two-level path with
        // no states or tags, (0, 2).
        if (statesAndTags != other.statesAndTags) {
            return Integer.compare(statesAndTags, other.statesAndTags);
        }
        return Integer.compare(elementTypes, other.elementTypes);
    }
}
