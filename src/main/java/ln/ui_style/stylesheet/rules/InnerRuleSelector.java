package ln.ui_style.stylesheet.rules;

import com.lucanet.base.collection.set.RSet;

import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;

/**
 * The states and tags that an inner rule adds to its parent rule.
 */
public final class InnerRuleSelector {
    private final RSet<State> states;
    private final RSet<Tag> tags;

    public InnerRuleSelector(RSet<State> states, RSet<Tag> tags) {
        this.states = states;
        this.tags = tags;
    }

    public RSet<State> getStates() {
        return states;
    }

    public RSet<Tag> getTags() {
        return tags;
    }
}
