/*
 * Tests one element's type, states and tags against fixed requirements, with no regard to its
 * place in the tree. The shorter constructors fill in empty sets for what they omit, and the full
 * constructor runs SelectorValidator before the object is used. ElementSelector and PathSelector
 * call fits, and Specificity reads countStatesAndTags.
 */
package ln.ui_style.stylesheet.rules;

import com.lucanet.base.collection.set.ISet;
import com.lucanet.base.collection.set.RSet;

import ln.base_data.text.Identifier;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;

/**
 * Selects the elements of one element type that have all of its states, tags and tag identifiers.
 */
public final class SingleElementSelector {
    private final ElementType elementType;
    private final ISet<State> states;
    private final ISet<Tag> tags;
    private final ISet<Identifier> tagIdentifiers;

    public SingleElementSelector(ElementType elementType) {
        this(elementType, ISet.of());
    }

    public SingleElementSelector(ElementType elementType, ISet<State> states) {
        this(elementType, states, ISet.of());
    }

    /**
     * The third argument here is a set of tag identifiers, not Tag objects; the Tag set is left
     * empty.
     */
    public SingleElementSelector(ElementType elementType, ISet<State> states, ISet<Identifier> tagIdentifiers) {
        this(elementType, states, ISet.of(), tagIdentifiers);
    }

    /**
     * @throws IllegalStateException if the element type lacks one of the states or tags
     */
    public SingleElementSelector(ElementType elementType, ISet<State> states, ISet<Tag> tags, ISet<Identifier> tagIdentifiers) {
        this.elementType = elementType;
        this.states = states;
        this.tags = tags;
        this.tagIdentifiers = tagIdentifiers;
        new SelectorValidator(this).validate();
    }

    public ElementType getElementType() {
        return elementType;
    }

    public RSet<State> states() {
        return states;
    }

    public RSet<Tag> tags() {
        return tags;
    }

    boolean fits(ElementType type, RSet<State> elementStates, RSet<Identifier> elementTagIdentifiers) {
        // Requirements are a subset test: the element may carry extra states or tags, and empty
        // requirement sets always pass. Example: requiring hover matches an element in both hover
        // and focus, but not one in focus only.
        if (!elementType.equals(type)) return false;
        for (State state : states) {
            if (!elementStates.contains(state)) return false;
        }
        for (Tag tag : tags) {
            if (!elementTagIdentifiers.contains(tag.getIdentifier())) return false;
        }
        for (Identifier tagIdentifier : tagIdentifiers) {
            if (!elementTagIdentifiers.contains(tagIdentifier)) return false;
        }
        return true;
    }

    int countStatesAndTags() {
        // A tag required both as a Tag and by its identifier counts twice.
        return states.size() + tags.size() + tagIdentifiers.size();
    }
}
