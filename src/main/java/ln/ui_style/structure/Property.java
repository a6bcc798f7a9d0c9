/*
 * Immutable style property: identifier, expression Type, initial value, inherited flag and display
 * name. Two static factories choose the constructor: a non-inherited property takes an explicit
 * initial value, while an inherited one derives its value from the type. The hash is computed once
 * at construction and cached for hashCode and equals.
 */
package ln.ui_style.structure;

import com.lucanet.base.collection.set.WSet;

import ln.base_data.Data;
import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UINameComparable;
import ln.base_data.text.Identifier;
import ln.expression.Type;
import ln.ui_style.StyleWorldStatement;

import org.jetbrains.annotations.NotNull;

public final class Property implements StyleWorldStatement, IdentifierOwner, UINameComparable {
    private final Identifier identifier;
    private final Type type;
    private final Data initialValue;
    // whether the property is inherited
    private final boolean inherited;
    private final UIName uiName;
    /**
     * Part of equality and of the hash; each constructor starts it as a new empty set.
     */
    private final WSet<ElementType> elementTypes;
    private final int hash;


    /**
     * creates a non-inherited property with the given initial value
     */
    public static Property createProperty(final Identifier identifier, @NotNull final UIName uiName,
                                          @NotNull final Type type, @NotNull final Data initialValue) {
        return new Property(identifier, uiName, type, initialValue);
    }

    /**
     * creates an inherited property; its initial value is the NIL value of the type's data type
     */
    public static Property createInheritedProperty(final Identifier identifier, @NotNull final UIName uiName,
                                                   final Type type) {
        return new Property(identifier, uiName, type);
    }

    /**
     * Sets inherited to false; the caller supplies the initial value.
     */
    private Property(final Identifier identifier, @NotNull final UIName uiName, final Type type,
                     final Data initialValue) {
        this.elementTypes = WSet.of();
        this.identifier = identifier;
        this.type = type;
        this.initialValue = initialValue;
        this.uiName = uiName;
        this.inherited = false;
        // computeHash runs after every field is assigned.
        this.hash = computeHash();
    }

    /**
     * Sets inherited to true and reads type.getDataType() here, so a null type fails with a
     * NullPointerException.
     */
    private Property(final Identifier identifier, @NotNull final UIName uiName, final Type type) {
        this.elementTypes = WSet.of();
        this.identifier = identifier;
        this.type = type;
        this.initialValue = type.getDataType().NIL();
        this.uiName = uiName;
        this.inherited = true;
        this.hash = computeHash();
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    public Type getType() {
        return type;
    }

    public Data getInitialValue() {
        return initialValue;
    }

    public boolean isInherited() {
        return inherited;
    }

    public UIName getUIName() {
        return uiName;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Property property = (Property)o;

        // Cached hashes are compared first as a cheap reject. The flag is checked next, so an
        // inherited and a non-inherited property with the same identifier are never equal.
        if (hash != property.hash) return false;
        if (inherited != property.inherited) return false;
        if (!identifier.equals(property.identifier)) return false;
        if (!type.equals(property.type)) return false;
        if (!initialValue.equals(property.initialValue)) return false;
        if (!uiName.equals(property.uiName)) return false;
        return elementTypes.equals(property.elementTypes);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    /**
     * Combines the fields with the usual multiply-by-31 scheme; the boolean adds 1 or 0.
     */
    private int computeHash() {
        int result = identifier.hashCode();
        result = 31*result + type.hashCode();
        result = 31*result + initialValue.hashCode();
        result = 31*result + (inherited ? 1 : 0);
        result = 31*result + uiName.hashCode();
        result = 31*result + elementTypes.hashCode();
        return result;
    }
}
