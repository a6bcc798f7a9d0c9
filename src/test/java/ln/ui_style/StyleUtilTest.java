/*
 * Checks StyleUtil's selector factories and createBackground. assertFits puts each selector in a
 * fresh sheet whose one rule makes BORDER red and makes that sheet the document's only default
 * sheet. It then resets the cascade and lists, in order, the buttons that came out red. The tree
 * is root (a panel) holding b1, b2, panel p1 with b3, and label l0 with b4.
 */
package ln.ui_style;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import ln.base_data.text.Identifier;
import ln.expression.Expression;
import ln.ui_data.Background;
import ln.ui_data.BackgroundFill;
import ln.ui_data.CornerRadii;
import ln.ui_data.Paint;
import ln.ui_data.geom.Padding;
import ln.ui_style.example.Example.Node;
import ln.ui_style.example.Example.NodeDocument;
import ln.ui_style.stylesheet.DefaultStyleSheet;
import ln.ui_style.stylesheet.StyleSheetManager;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.rules.OuterRule;
import ln.ui_style.stylesheet.rules.PathSelector;
import ln.ui_style.stylesheet.statements.PropertyAssign;
import ln.ui_style.styleworld.StyleWorld;

import org.junit.jupiter.api.Test;

import static ln.ui_style.example.Example.*;
import static org.junit.jupiter.api.Assertions.*;

class StyleUtilTest {
    private static final Paint RED = Paint.valueOf("red");
    private static final Identifier MAIN = Identifier.valueOf("main");

    private final StyleWorld world = createStyleWorld();
    private final Node b1 = node("b1", BUTTON), b2 = node("b2", BUTTON), b3 = node("b3", BUTTON), b4 = node("b4", BUTTON);
    private final Node p1 = node("p1", PANEL, b3);
    private final Node root = node("root", PANEL, b1, b2, p1, node("l0", LABEL, b4));
    /**
     * Runnable::run makes the dispatcher run scheduled work at once, on the calling thread.
     */
    private final StyleSheetManager<Node> manager =
            new StyleSheetManager<>(world, (m, w) -> new NodeDocument(m, root, new DefaultStyleSheet(w)), Runnable::run) {
            };

    private Node node(String name, Identifier type, Node... children) {
        return new Node(name, world.getElementType(type), children);
    }

    @Test
    void eachSelectorFitsJustTheElementsItNames() {
        root.tags.add(MAIN);
        p1.states.add(world.getState(HOVER));
        p1.tags.add(WARNING);
        b1.tags.add(PRIMARY);
        b2.states.add(world.getState(HOVER));
        b3.tags.add(PRIMARY);
        b3.states.add(world.getState(HOVER));
        b4.states.add(world.getState(HOVER));

        assertFits("b2 b3 b4", StyleUtil.createSimpleElementSelector(world, BUTTON, HOVER));
        assertFits("b3", StyleUtil.createTaggedSimpleElementSelector(world, BUTTON, PRIMARY, HOVER));
        // b4 is left out because its parent is the label l0.
        assertFits("b1 b2 b3", StyleUtil.createParentChildSelector(world, BUTTON, PANEL));
        // b3 fits as well as b1, so the tag is asked of the button, not of its panel.
        assertFits("b1 b3", StyleUtil.createTaggedParentElementSelector(world, BUTTON, PANEL, PRIMARY));
        assertFits("b2 b3", StyleUtil.createStatedParentElementSelector(world, BUTTON, PANEL, HOVER));
        // Unlike the parent form, this one lets b4 fit: root is a panel ancestor of it, through
        // l0.
        assertFits("b2 b3 b4", StyleUtil.createStatedAncestorElementSelector(world, BUTTON, PANEL, HOVER));
        assertFits("b1", StyleUtil.createTaggedParentTaggedChildElementSelector(world, BUTTON, PRIMARY, PANEL, MAIN));
        assertFits("b3", StyleUtil.createTaggedParentSelectorWithChildState(world, BUTTON, PANEL, PRIMARY, HOVER));
        // Only p1 carries the warning tag, so only its child b3 can fit.
        assertFits("b3", StyleUtil.createParentChildSelectorWithChildTag(world, BUTTON, PANEL, WARNING, HOVER));
        // b2 is hovered too, but its parent root is not, so the hover is required of the panel.
        assertFits("b3", StyleUtil.createParentChildSelectorWithChildStates(world, BUTTON, PANEL, HOVER));
        assertFits("b3", StyleUtil.createAncestorSelectorWithChildStates(world, BUTTON, PANEL, HOVER));
        // The path is read from the button upward: a label parent, then a panel above it, which
        // only b4 has.
        assertFits("b4", StyleUtil.createParentChildSelectorWithChildStates(world, BUTTON,
                new StyleUtil.ElementWithStates(LABEL), new StyleUtil.ElementWithStates(PANEL)));
        assertFits("b4", StyleUtil.createHierarchySelector(world, new PathSelector[]{
                StyleUtil.createParentPathSelector(world, LABEL), StyleUtil.createParentPathSelector(world, PANEL)}, BUTTON, HOVER));
    }

    @Test
    void createBackgroundMakesAFillOfEachPaintWithThePaddingOfItsIndex() {
        Paint blue = Paint.valueOf("blue");
        // Each fill's padding on all four sides equals its index: 0 for red, 1 for blue.
        assertEquals(Background.valueOf(BackgroundFill.valueOf(RED, CornerRadii.NONE, Padding.valueOf(0, 0, 0, 0)),
                        BackgroundFill.valueOf(blue, CornerRadii.NONE, Padding.valueOf(1, 1, 1, 1))),
                StyleUtil.createBackground(RED, blue));
    }

    /** styles the tree with a sheet whose one rule makes the border red, and compares the buttons that it fits */
    private void assertFits(String expected, ElementSelector selector) {
        // A new sheet per call, set in place of the previous one, so no earlier selector's rule
        // survives into this check.
        DefaultStyleSheet sheet = new DefaultStyleSheet(world);
        sheet.getStatements().add(new OuterRule(sheet, Identifier.valueOf("rule"), Set.of(selector),
                new PropertyAssign(BORDER, Expression.constant(RED))));
        ((NodeDocument) manager.getDocumentModel()).defaultStyleSheets.set(0, sheet);
        manager.totalResetOfStyleSheetCascade();
        assertEquals(expected, List.of(b1, b2, b3, b4).stream().filter(b -> RED.equals(b.get(BORDER)))
                .map(b -> b.name).collect(Collectors.joining(" ")));
    }
}
