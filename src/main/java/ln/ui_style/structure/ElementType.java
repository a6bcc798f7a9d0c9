/*
 * Immutable description of a style element type: its identifier, display name and the sets of
 * properties, states and tags it supports. Instances come from the nested Builder, which collects
 * members one at a time and hands them to the private constructor in build. The hash is computed
 * once from all five fields and cached, and equals checks that cached hash before anything else.
 */
package ln.ui_style.structure;

import com.lucanet.base.collection.set.RSet;
import com.lucanet.base.collection.set.WSet;

import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UINameComparable;
import ln.base_data.text.Identifier;
import ln.ui_style.StyleWorldStatement;

import org.jetbrains.annotations.NotNull;

public final class ElementType implements StyleWorldStatement, IdentifierOwner, UINameComparable {
    private final Identifier identifier;
    private final UIName uiName;
    private final WSet<Property> properties;
    private final WSet<State> states;
    private final WSet<Tag> tags;
    /**
     * Cached result of computeHash; hashCode returns it and equals uses it as a quick reject.
     */
    private final int hash;

    private ElementType(@NotNull final Identifier identifier, @NotNull final UIName uiName,
                        final RSet<Property> properties, final RSet<State> states, final RSet<Tag> tags) {
        this.identifier = identifier;
        this.uiName = uiName;
        this.properties = WSet.ofAll(properties);
        this.states = WSet.ofAll(states);
        this.tags = WSet.ofAll(tags);
        // Runs last so that every field computeHash reads is already set.
        this.hash = computeHash();
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    public RSet<Tag> getTags() {
        return tags;
    }

    public boolean hasTag(@NotNull final Tag tag) {
        return tags.contains(tag);
    }

    public boolean hasState(final State state) {
        return states.contains(state);
    }

    public RSet<Property> getProperties() {
        return properties;
    }

    public boolean hasProperty(final Property property) {
        return properties.contains(property);
    }

    public UIName getUIName() {
        return uiName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ElementType that = (ElementType)o;

        // Different cached hashes imply different fields, so this rejects cheaply before the set
        // comparisons.
        if (hash != that.hash) return false;
        if (!identifier.equals(that.identifier)) return false;
        if (!properties.equals(that.properties)) return false;
        if (!states.equals(that.states)) return false;
        if (!tags.equals(that.tags)) return false;
        return uiName.equals(that.uiName);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    private int computeHash() {
        int result = identifier.hashCode();
        result = 31*result + properties.hashCode();
        result = 31*result + states.hashCode();
        result = 31*result + tags.hashCode();
        result = 31*result + uiName.hashCode();
        return result;
    }


    /**
     * Collects properties, tags and states; build can be called more than once and passes the
     * current sets to a new ElementType each time.
     */
    public static class Builder {
        private Identifier identifier;
        private UIName uiName;
        private final WSet<Property> properties = WSet.of();
        private final WSet<State> states = WSet.of();
        private final WSet<Tag> tags = WSet.of();

        public Builder(Identifier identifier, UIName uiName) {
            this.identifier = identifier;
            this.uiName = uiName;
        }

        public Builder addProperty(@NotNull final Property property) {
            // The assert only fires when assertions are enabled; without them a repeated property
            // reaches inject with no error.
            assert !properties.contains(property) :
                    "double property " + property + " in " +identifier.stringValue();
            properties.inject(property);
            return this;
        }

        /**
         * Same duplicate check as addProperty, applied to tags.
         */
        public Builder addTag(@NotNull final Tag tag) {
            assert !tags.contains(tag) :
                    "double tag " + tag + " in " + identifier.stringValue();
            tags.inject(tag);
            return this;
        }

        /**
         * Same duplicate check, applied to states.
         */
        public Builder addState(@NotNull final State state) {
            assert !states.contains(state) :
                    "double states " + state + " in " + identifier.stringValue();
            states.inject(state);
            return this;
        }

        public ElementType build() {
            return new ElementType(identifier, uiName, properties, states, tags);
        }
    }
}
