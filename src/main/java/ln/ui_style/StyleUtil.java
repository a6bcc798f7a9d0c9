/*
 * Static factories that build ElementSelector, PathSelector and Background values from
 * Identifiers, so callers need not drive the builders by hand. Each selector factory looks up
 * identifiers in the given StyleWorld through getElementType, getState or getElementTag. It passes
 * the results to ElementSelector.createBuilder, usually with one PathSelector whose path operation
 * is IS_PARENT or IS_ANCESTOR. The ElementWithStates-based variants all go through the private
 * createElementSelector, which builds one PathSelector per entry. The background factories turn a
 * list of paints into BackgroundFills whose padding depends on each fill's position, and no state
 * is kept between calls.
 */
package ln.ui_style;

import com.lucanet.base.collection.iterate.ObjectIterable;
import com.lucanet.base.collection.set.ISet;

import java.util.function.Function;

import ln.base_data.text.Identifier;
import ln.ui_data.Background;
import ln.ui_data.BackgroundFill;
import ln.ui_data.CornerRadii;
import ln.ui_data.Paint;
import ln.ui_data.geom.Padding;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.rules.PathOperation;
import ln.ui_style.stylesheet.rules.PathSelector;
import ln.ui_style.stylesheet.rules.SingleElementSelector;
import ln.ui_style.structure.State;
import ln.ui_style.styleworld.StyleWorld;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static factories; the private constructor keeps it from being instantiated.
 */
public final class StyleUtil {
    private StyleUtil() {
    }

    /**
     * Puts the given tags on the selector itself and adds one path step: the element type from
     * elementTypeIdentifier, built with the one-argument SingleElementSelector constructor, under
     * IS_PARENT. An empty tag list still yields that path step.
     */
    public static ElementSelector createTaggedParentElementSelector(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier elementTypeIdentifier, Identifier... tagIdentifiers) {
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .tagIdentifiers(tagIdentifiers)
                .pathSelectors(
                        PathSelector.createBuilder()
                                .singleElementSelector(
                                        new SingleElementSelector(
                                                styleWorld.getElementType(elementTypeIdentifier)
                                        )
                                )
                                .pathOperation(PathOperation.IS_PARENT)
                                .build()
                )
                .build();
    }
    //----------------------------------------creation of element selectors--------------------------------
    public static ElementSelector createStatedParentElementSelector(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier elementTypeIdentifier, Identifier... stateIdentifiers) {
        // Same shape as createTaggedParentElementSelector, but the varargs go to statesIdentifiers
        // instead of tagIdentifiers, so the selector is qualified by states rather than tags.
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .statesIdentifiers(stateIdentifiers)
                .pathSelectors(
                        PathSelector.createBuilder()
                                .singleElementSelector(
                                        new SingleElementSelector(
                                                styleWorld.getElementType(elementTypeIdentifier)
                                        )
                                )
                                .pathOperation(PathOperation.IS_PARENT)
                                .build()
                )
                .build();
    }

    /**
     * Differs from createStatedParentElementSelector only in the path operation, which is
     * IS_ANCESTOR instead of IS_PARENT.
     */
    public static ElementSelector createStatedAncestorElementSelector(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier elementTypeIdentifier, Identifier... stateIdentifiers) {
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .statesIdentifiers(stateIdentifiers)
                .pathSelectors(
                        PathSelector.createBuilder()
                                .singleElementSelector(
                                        new SingleElementSelector(
                                                styleWorld.getElementType(elementTypeIdentifier)
                                        )
                                )
                                .pathOperation(PathOperation.IS_ANCESTOR)
                                .build()
                )
                .build();
    }

    /**
     * Sets no path selectors, so the selector is described only by its identifier and the optional
     * states.
     */
    public static ElementSelector createSimpleElementSelector(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier... stateIdentifiers) {
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .statesIdentifiers(stateIdentifiers)
                .build();
    }

    /**
     * Takes exactly one tag for the selector itself and one child tag. The child tag identifier
     * goes as it is into the third argument of the three-argument SingleElementSelector
     * constructor, after an empty second set. createParentChildSelectorWithChildTag instead looks
     * its tag up through getElementTag first.
     */
    public static ElementSelector createTaggedParentTaggedChildElementSelector(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier tagIdentifier, Identifier elementTypeIdentifier, Identifier childTagIdentifier) {
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .tagIdentifiers(tagIdentifier)
                .pathSelectors(
                        PathSelector.createBuilder()
                                .singleElementSelector(new SingleElementSelector(
                                        styleWorld.getElementType(elementTypeIdentifier),
                                        ISet.of(),
                                        ISet.of(childTagIdentifier)
                                ))
                                .pathOperation(PathOperation.IS_PARENT)
                                .build()
                )
                .build();
    }

    /**
     * Passes the caller's path selectors through unchanged, so their number and order are whatever
     * the caller chose; createParentPathSelector produces suitable single entries. Unlike most
     * factories here, it adds no path step of its own.
     */
    public static ElementSelector createHierarchySelector(StyleWorld styleWorld, @NotNull PathSelector[] pathSelectors, final Identifier selectorIdentifier, final Identifier... stateIdentifiers) {
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .statesIdentifiers(stateIdentifiers)
                .pathSelectors(
                        pathSelectors
                )
                .build();
    }

    /**
     * The tag named childTagIdentifier goes on the selector itself. The single state looked up
     * from childStateIdentifier goes on the path step, together with the element type from
     * parentIdentifier.
     */
    public static ElementSelector createTaggedParentSelectorWithChildState(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier parentIdentifier, Identifier childTagIdentifier,
                                                                           final Identifier childStateIdentifier) {
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .tagIdentifiers(childTagIdentifier)
                .pathSelectors(
                        PathSelector.createBuilder()
                                .singleElementSelector(new SingleElementSelector(
                                                styleWorld.getElementType(parentIdentifier),
                                                ISet.of(styleWorld.getState(childStateIdentifier))
                                        )
                                )
                                .pathOperation(PathOperation.IS_PARENT)
                                .build()
                )
                .build();
    }

    /**
     * Tagged counterpart of createSimpleElementSelector: exactly one tag plus optional states,
     * with no path selectors.
     */
    public static ElementSelector createTaggedSimpleElementSelector(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier tagIdentifier,
                                                                    Identifier... stateIdentifiers) {
        return ElementSelector.createBuilder(styleWorld)
                .tagIdentifiers(tagIdentifier)
                .elementSelectorIdentifier(selectorIdentifier)
                .statesIdentifiers(stateIdentifiers)
                .build();
    }

    /**
     * Puts everything about the relation on the one IS_PARENT path step: the element type from
     * parentIdentifier, the looked-up states, the looked-up tag and an empty fourth set. The
     * selector itself gets neither tags nor states.
     */
    public static ElementSelector createParentChildSelectorWithChildTag(StyleWorld styleWorld, Identifier selectorIdentifier, Identifier parentIdentifier, Identifier childTagIdentifier,
                                                                        Identifier... childStateIdentifiers) {
        // Looks up each state identifier in the StyleWorld before building; with no identifiers
        // the set is empty.
        final ISet<State> states = ISet.ofAll(ObjectIterable.of(childStateIdentifiers).map(styleWorld::getState));
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .pathSelectors(
                        PathSelector.createBuilder()
                                .singleElementSelector(new SingleElementSelector(
                                        styleWorld.getElementType(parentIdentifier),
                                        states,
                                        ISet.of(styleWorld.getElementTag(childTagIdentifier)),
                                        ISet.of()
                                ))
                                .pathOperation(PathOperation.IS_PARENT)
                                .build()
                )
                .build();
    }

    /**
     * Pairs an element type identifier with the state identifiers it must have, forming one path
     * step for createElementSelector.
     */
    public static class ElementWithStates {
        private final Identifier element;
        /**
         * Only assigned in the constructors; the two-argument constructor stores the caller's
         * array itself, so later changes to that array show through getStates.
         */
        private Identifier[] states;

        /**
         * Uses an empty array, so the resulting path step asks for no states.
         */
        public ElementWithStates(final Identifier element) {
            this.element = element;
            this.states = new Identifier[0];
        }

        ElementWithStates(final Identifier element, final Identifier[] states) {
            this.element = element;
            this.states = states;
        }

        public Identifier getElement() {
            return element;
        }

        /**
         * Package-private; createElementSelector maps these identifiers to State values through
         * the StyleWorld.
         */
        Identifier[] getStates() {
            return states;
        }
    }

    public static ElementSelector createParentChildSelectorWithChildStates(StyleWorld styleWorld, Identifier selectorIdentifier,
                                                                           Identifier childIdentifier,
                                                                           Identifier... childStateIdentifiers) {
        // Wrapping the element and its states in one ElementWithStates makes the call resolve to
        // the ElementWithStates overload, so the result has exactly one IS_PARENT path step.
        return createParentChildSelectorWithChildStates(styleWorld, selectorIdentifier, new ElementWithStates(
                childIdentifier,
                childStateIdentifiers
        ));
    }

    /**
     * Calls the Identifier-varargs overload with no state identifiers, so the single step's state
     * set is empty.
     */
    public static ElementSelector createParentChildSelector(StyleWorld styleWorld, Identifier selectorIdentifier,
                                                            Identifier childIdentifier) {
        return createParentChildSelectorWithChildStates(styleWorld, selectorIdentifier, childIdentifier);
    }

    /**
     * IS_ANCESTOR counterpart of the single-element createParentChildSelectorWithChildStates; it
     * calls createElementSelector directly with one ElementWithStates.
     */
    public static ElementSelector createAncestorSelectorWithChildStates(StyleWorld styleWorld, Identifier selectorIdentifier,
                                                                        Identifier childIdentifier,
                                                                        Identifier... childStateIdentifiers) {
        return createElementSelector(
                styleWorld,
                PathOperation.IS_ANCESTOR,
                selectorIdentifier,
                new ElementWithStates(
                        childIdentifier,
                        childStateIdentifiers
                )
        );
    }

    /**
     * Each ElementWithStates becomes one IS_PARENT path step, in the order given.
     */
    public static ElementSelector createParentChildSelectorWithChildStates(StyleWorld styleWorld, Identifier selectorIdentifier,
                                                                           ElementWithStates... elementStates) {
        return createElementSelector(styleWorld, PathOperation.IS_PARENT, selectorIdentifier, elementStates);
    }

    /**
     * Every path step gets the same pathOperation, and the selector gets no tags or states of its
     * own. Example: two entries, A with state s and B with none, give an array of two
     * PathSelectors, A with {s} and then B with an empty state set. An empty elementStates gives a
     * zero-length array.
     */
    private static ElementSelector createElementSelector(StyleWorld styleWorld, PathOperation pathOperation, Identifier selectorIdentifier,
                                                         ElementWithStates... elementStates) {
        final PathSelector[] pathSelectors = new PathSelector[elementStates.length];
        for (int i = 0; i < elementStates.length; i++) {
            // States are looked up per entry; an entry built with the one-argument constructor
            // yields an empty set.
            final ISet<State> states = ISet.ofAll(ObjectIterable.of(elementStates[i].getStates()).map(styleWorld::getState));
            pathSelectors[i] =
                    PathSelector.createBuilder()
                            .singleElementSelector(new SingleElementSelector(
                                    styleWorld.getElementType(elementStates[i].getElement()),
                                    states
                            ))
                            .pathOperation(pathOperation)
                            .build();

        }
        return ElementSelector.createBuilder(styleWorld)
                .elementSelectorIdentifier(selectorIdentifier)
                .pathSelectors(
                        pathSelectors
                )
                .build();
    }

    //----------------------------------------creation of backgrounds------------------------------
    public static Background createBackground(final Paint ... paints) {
        // Uses each fill's index as its padding on all four sides, so three paints get paddings 0,
        // 1 and 2.
        return createBackground(i -> Padding.valueOf(i, i, i, i), paints);
    }

    /**
     * Builds one BackgroundFill per paint in the same order, each with CornerRadii.NONE and the
     * padding paddingProvider returns for the fill's zero-based index. With no paints,
     * Background.valueOf gets an empty array.
     */
    public static Background createBackground(Function<Integer, Padding> paddingProvider, final Paint ... paints) {
        final BackgroundFill[] backgrounds = new BackgroundFill[paints.length];
        for (int i = 0; i < paints.length; i++) {
            final Paint paint = paints[i];
            // The provider is called once per paint, with the index boxed to Integer.
            backgrounds[i] = BackgroundFill.valueOf(paint, CornerRadii.NONE, paddingProvider.apply(i));
        }
        return Background.valueOf(backgrounds);
    }


    /**
     * Builds one IS_PARENT path step for an element type, suitable as an entry of the array
     * createHierarchySelector takes.
     */
    public static PathSelector createParentPathSelector(StyleWorld styleWorld, @NotNull final Identifier elementTypeIdentifier) {
        return PathSelector.createBuilder()
                .singleElementSelector(
                        new SingleElementSelector(
                                styleWorld.getElementType(elementTypeIdentifier)
                        )
                )
                .pathOperation(PathOperation.IS_PARENT)
                .build();
    }
}
