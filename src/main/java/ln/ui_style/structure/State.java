/*
 * Describes one state an element may be in, identified by its identifier together with its display
 * name. The hash is computed once from both fields, and equality compares both, so two states with
 * the same identifier but different names are distinct. SingleElementSelector tests whether an
 * element's state set contains these objects, so it relies on this equality.
 */
package ln.ui_style.structure;

import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UINameComparable;
import ln.base_data.text.Identifier;
import ln.ui_style.StyleWorldStatement;

import org.jetbrains.annotations.NotNull;

/**
 * A state that an element can be in, such as hover.
 */
public final class State implements StyleWorldStatement, IdentifierOwner, UINameComparable {
    private final Identifier identifier;
    private final UIName uiName;
    private final int hash;

    public State(@NotNull final Identifier identifier, @NotNull final UIName uiName) {
        this.identifier = identifier;
        this.uiName = uiName;
        // Example: with an identifier hash of 5 and a name hash of 7, the stored hash is 31*5+7 =
        // 162.
        this.hash = 31*identifier.hashCode() + uiName.hashCode();
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    public UIName getUIName() {
        return uiName;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final State state = (State)o;

        // Comparing the stored hashes first rejects most unequal states before the two field
        // comparisons run.
        return hash == state.hash && identifier.equals(state.identifier) && uiName.equals(state.uiName);
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
