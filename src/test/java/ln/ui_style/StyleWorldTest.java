/*
 * Checks the world built by createStyleWorld: which properties, states and tags each element type
 * has, and the properties' initial values. It also checks that a selector or rule naming something
 * its element type lacks is refused. A refusal must throw IllegalStateException; errorLogOf
 * captures what was printed to System.err meanwhile, and the tests compare that ERROR line.
 */
package ln.ui_style;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;

import ln.base_data.text.Identifier;
import ln.expression.Expression;
import ln.ui_data.Paint;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Tag;
import ln.ui_style.stylesheet.DefaultStyleSheet;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.rules.OuterRule;
import ln.ui_style.stylesheet.statements.PropertyAssign;
import ln.ui_style.styleworld.StyleWorld;

import org.junit.jupiter.api.Test;

import static ln.ui_style.example.Example.*;
import static org.junit.jupiter.api.Assertions.*;

class StyleWorldTest {
    private final StyleWorld world = createStyleWorld();

    @Test
    void worldFindsElementTypesStatesAndTagsByIdentifier() {
        ElementType panel = world.getElementType(PANEL);
        ElementType button = world.getElementType(BUTTON);
        ElementType label = world.getElementType(LABEL);
        assertTrue(label.hasProperty(COLOR));
        assertFalse(label.hasProperty(BORDER));
        // COLOR was created without an initial value; it starts as the paint type's NIL.
        assertEquals(PAINT.getDataType().NIL(), COLOR.getInitialValue());
        assertEquals(Paint.valueOf("black"), BORDER.getInitialValue());
        assertTrue(button.hasState(world.getState(HOVER)));
        assertFalse(label.hasState(world.getState(HOVER)));
        // primary was added to the button type alone; warning was created for label and panel.
        assertTrue(world.getElementTag(PRIMARY).isAttachableTo(button));
        assertFalse(world.getElementTag(PRIMARY).isAttachableTo(label));
        Tag warning = world.getElementTag(WARNING);
        assertTrue(warning.isAttachableTo(label) && warning.isAttachableTo(panel));
        assertFalse(warning.isAttachableTo(button));
    }

    @Test
    void selectorNamingAStateOrTagThatItsElementTypeLacksIsRefused() {
        // hover belongs to button and panel, not to label.
        assertEquals("ERROR The following States aren't defined for elementType label in the StyleWorld: hover",
                errorLogOf(() -> StyleUtil.createSimpleElementSelector(world, LABEL, HOVER)));
        assertEquals("ERROR The following Tags aren't defined for elementType label in the StyleWorld: primary",
                errorLogOf(() -> StyleUtil.createTaggedSimpleElementSelector(world, LABEL, PRIMARY)));
    }

    @Test
    void ruleAssigningAPropertyThatOneOfItsElementTypesLacksIsRefused() {
        DefaultStyleSheet sheet = new DefaultStyleSheet(world);
        // button has BORDER but label does not, so the whole rule fails.
        Set<ElementSelector> selectors = Set.of(StyleUtil.createSimpleElementSelector(world, BUTTON),
                StyleUtil.createSimpleElementSelector(world, LABEL));
        assertEquals("ERROR Rule borders - label misses the following properties: border.",
                errorLogOf(() -> new OuterRule(sheet, Identifier.valueOf("borders"), selectors,
                        new PropertyAssign(BORDER, Expression.constant(Paint.valueOf("red"))))));
    }

    /** what the refused creation logs; it must throw IllegalStateException */
    private static String errorLogOf(Runnable creation) {
        // The real stream is put back in finally, so output returns to the console even if the
        // assertion fails.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Auto-flush on println pushes each logged line into the buffer.
        System.setErr(new PrintStream(log, true));
        try {
            assertThrows(IllegalStateException.class, creation::run);
        } finally {
            System.setErr(err);
        }
        // strip drops the trailing line break.
        return log.toString().strip();
    }
}
