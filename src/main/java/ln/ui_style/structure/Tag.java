/*
 * Immutable style tag with an identifier, a display name and an optional set of extra element
 * types it may be attached to. isAttachableTo accepts an element type that lists the tag itself or
 * that the tag lists. The hash is cached at construction.
 */
package ln.ui_style.structure;

import com.lucanet.base.collection.set.ISet;
import com.lucanet.base.collection.set.RSet;
import com.lucanet.base.collection.set.WSet;

import ln.base_data.i18n.UIName;
import ln.base_data.i18n.UINameComparable;
import ln.base_data.text.Identifier;
import ln.ui_style.StyleWorldStatement;

import org.jetbrains.annotations.NotNull;

public final class Tag implements StyleWorldStatement, IdentifierOwner, UINameComparable {
    private final Identifier identifier;
    private final WSet<ElementType> elementTypes;
    private final UIName uiName;
    private final int hash;


    /**
     * creates a private tag, which is also attachable to the given element types
     */
    public static Tag createTagToBeEncapsulatedInAPrivateTag(final Identifier identifier, final UIName uiName, final ElementType elementType, final ElementType ... elementTypes) {
        // The first element type is a separate parameter, so at least one type is always given;
        // the varargs add any more.
        final WSet<ElementType> wElementTypes = WSet.of();
        wElementTypes.inject(elementType);
        wElementTypes.inject(elementTypes);
        return new Tag(identifier, uiName, wElementTypes);
    }

    /**
     * creates a tag that is not bound to specific element types
     */
    public Tag(@NotNull final Identifier identifier, @NotNull final UIName uiName) {
        // Passes an empty set, so isAttachableTo relies only on the element type's own tags.
        this(identifier, uiName, ISet.of());
    }

    private Tag(@NotNull final Identifier identifier, @NotNull final UIName uiName,
                @NotNull final RSet<ElementType> elementTypes) {
        // A new set is filled from the argument instead of keeping the argument itself.
        this.elementTypes = WSet.of();
        this.identifier = identifier;
        this.uiName = uiName;
        this.elementTypes.injectAll(elementTypes);
        this.hash = computeHash();
    }


    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    /**
     * Example: a tag built without element types is attachable to type T only when T's builder
     * added it; one created by createTagToBeEncapsulatedInAPrivateTag with T is attachable to T
     * either way.
     */
    public boolean isAttachableTo(final ElementType elementType) {
        return elementType.hasTag(this) || elementTypes.contains(elementType);
    }

    public UIName getUIName() {
        return uiName;
    }


    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Tag tag = (Tag)o;

        if (hash != tag.hash) return false;
        if (!identifier.equals(tag.identifier)) return false;
        if (!elementTypes.equals(tag.elementTypes)) return false;
        return uiName.equals(tag.uiName);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    private int computeHash() {
        int result = identifier.hashCode();
        result = 31*result + elementTypes.hashCode();
        result = 31*result + uiName.hashCode();
        return result;
    }
}
