/*
 * Checks StyleSheetManager against a small Example tree: a root panel holding a button with a
 * label child, a second button and a caption label. Tests put rules into the default sheet or into
 * sub and element sheets, run a full reset or schedule nodes, and read the values NodeDocument
 * wrote into each node. The dispatcher only queues work, so scheduled styling runs only when
 * runDispatched is called. styleElement is overridden to count how often each node is styled.
 * Field order matters: the world comes before the nodes, and the nodes before the manager whose
 * document wraps root.
 */
package ln.ui_style;

import com.lucanet.base.collection.set.ISet;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ln.base_data.text.Identifier;
import ln.expression.Expression;
import ln.ui_data.Paint;
import ln.ui_style.example.Example.Node;
import ln.ui_style.example.Example.NodeDocument;
import ln.ui_style.structure.Property;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Var;
import ln.ui_style.stylesheet.DefaultStyleSheet;
import ln.ui_style.stylesheet.ElementStyleSheet;
import ln.ui_style.stylesheet.StyleSheetManager;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.rules.InnerRule;
import ln.ui_style.stylesheet.rules.InnerRuleSelector;
import ln.ui_style.stylesheet.rules.OuterRule;
import ln.ui_style.stylesheet.statements.PropertyAssign;
import ln.ui_style.stylesheet.statements.RuleStatement;
import ln.ui_style.stylesheet.statements.VarAssign;
import ln.ui_style.styleworld.StyleWorld;

import org.junit.jupiter.api.Test;

import static ln.ui_style.example.Example.*;
import static org.junit.jupiter.api.Assertions.*;

class StyleSheetManagerTest {
    private final StyleWorld world = createStyleWorld();
    private final State hover = world.getState(HOVER);
    private final DefaultStyleSheet sheet = new DefaultStyleSheet(world);
    private final Node label = node("label", LABEL);
    private final Node button = node("button", BUTTON, label);
    private final Node other = node("other", BUTTON);
    private final Node caption = node("caption", LABEL);
    /**
     * The Node constructor sets each child's parent, so the tree is linked as soon as root is
     * built.
     */
    private final Node root = node("root", PANEL, button, other, caption);
    /**
     * The manager's dispatcher fills this queue instead of running the work.
     */
    private final BlockingQueue<Runnable> dispatched = new LinkedBlockingQueue<>();
    private final Map<Node, Integer> styled = new HashMap<>();
    /**
     * The factory hands NodeDocument this manager; the override counts, then calls super so the
     * element is still styled.
     */
    private final StyleSheetManager<Node> manager =
            new StyleSheetManager<>(world, (m, w) -> new NodeDocument(m, root, sheet), dispatched::add) {
                @Override
                protected void styleElement(Node element) {
                    styled.merge(element, 1, Integer::sum);
                    super.styleElement(element);
                }
            };
    private final NodeDocument document = (NodeDocument) manager.getDocumentModel();

    private Node node(String name, Identifier type, Node... children) {
        return new Node(name, world.getElementType(type), children);
    }

    private static Paint paint(String color) {
        return Paint.valueOf(color);
    }

    private static PropertyAssign assign(Property property, String color) {
        return new PropertyAssign(property, Expression.constant(paint(color)));
    }

    /**
     * Appends the rule to its sheet, so rules added later come later in the cascade; the OuterRule
     * constructor already checks the rule against the world.
     */
    private OuterRule rule(DefaultStyleSheet owner, ElementSelector selector, RuleStatement... statements) {
        OuterRule rule = new OuterRule(owner, Identifier.valueOf("rule"), Set.of(selector), statements);
        owner.getStatements().add(rule);
        return rule;
    }

    /**
     * With no states given, the selector fits every button, hovered or not.
     */
    private ElementSelector buttons(Identifier... states) {
        return StyleUtil.createSimpleElementSelector(world, BUTTON, states);
    }

    /**
     * Runs one queued batch on the test thread, failing if none arrives within five seconds.
     */
    private void runDispatched() throws InterruptedException {
        Runnable batch = dispatched.poll(5, TimeUnit.SECONDS);
        assertNotNull(batch, "nothing dispatched");
        batch.run();
    }

    @Test
    void cascadeTakesTheLaterSheetThenTheHigherSpecificityThenTheLaterRule() {
        // button is hovered, so this rule's higher specificity beats the later plain rules for its
        // COLOR; other fits only the plain two, and the later grey wins.
        rule(sheet, buttons(HOVER), assign(BORDER, "red"), assign(COLOR, "red"));
        rule(sheet, buttons(), assign(COLOR, "blue"));
        rule(sheet, buttons(), assign(COLOR, "grey"));
        DefaultStyleSheet sub = new DefaultStyleSheet(world);
        rule(sub, buttons(), assign(BORDER, "green"));
        // Root's sub sheet comes after the default sheet, so its green border beats the hover
        // rule's red on button.
        root.subStyleSheet = sub;
        // other's own sheet in turn beats the sub sheet's green.
        other.elementStyleSheet = new ElementStyleSheet(world, other.type);
        other.elementStyleSheet.getStatements().add(assign(BORDER, "white"));
        button.states.add(hover);

        manager.totalResetOfStyleSheetCascade();

        assertEquals(paint("red"), button.get(COLOR));
        assertEquals(paint("grey"), other.get(COLOR));
        assertEquals(paint("green"), button.get(BORDER));
        assertEquals(paint("white"), other.get(BORDER));
        // COLOR is inherited and label has no rule for it, so it takes button's red; caption's
        // nearest ancestor, root, has no COLOR, so caption keeps the initial value.
        assertEquals(paint("red"), label.get(COLOR));
        assertEquals(COLOR.getInitialValue(), caption.get(COLOR));
        assertEquals(BACKGROUND.getInitialValue(), root.get(BACKGROUND));
        assertEquals(1, document.layoutRequests);
    }

    @Test
    void innerRuleOutranksItsParentWhereItsStatesFit() {
        OuterRule rule = rule(sheet, buttons(), assign(BORDER, "blue"));
        // Joined to the rule after construction; its selector adds the hover state to the parent's
        // button selector.
        InnerRule hovered = new InnerRule(new InnerRuleSelector(ISet.of(hover), ISet.of()), rule);
        hovered.getStatements().add(assign(BORDER, "red"));
        rule.getStatements().add(hovered);
        button.states.add(hover);

        manager.totalResetOfStyleSheetCascade();

        // The hovered button takes the inner rule's red; other, not hovered, keeps the outer blue.
        assertEquals(paint("red"), button.get(BORDER));
        assertEquals(paint("blue"), other.get(BORDER));
    }

    @Test
    void variablesOfWorldAndSheetWithARuleOwnAssignmentForThatRuleAlone() {
        Identifier frame = Identifier.valueOf("frame");
        // frame refers to ACCENT, so the expected border shows which ACCENT it sees: the world's
        // blue, the sheet's orange or the hover rule's green.
        sheet.getStatements().add(new Var(frame, PAINT, Expression.variable(ACCENT)));
        // Overrides the world's blue for every rule of this sheet.
        sheet.getStatements().add(new VarAssign(ACCENT, Expression.constant(paint("orange"))));
        rule(sheet, buttons(HOVER), new VarAssign(ACCENT, Expression.constant(paint("green"))),
                new PropertyAssign(COLOR, Expression.variable(ACCENT)));
        rule(sheet, buttons(), new PropertyAssign(BORDER, Expression.variable(frame)));
        button.states.add(hover);

        manager.totalResetOfStyleSheetCascade();

        assertEquals(paint("green"), button.get(COLOR));
        // the hover rule's own assignment must not reach the other rule
        assertEquals(paint("orange"), button.get(BORDER));
        assertEquals(paint("orange"), other.get(BORDER));
    }

    @Test
    void childAddedLaterTakesTheSheetsItInheritsAndOnceRemovedIsStyledAnewWhenAddedAgain() throws InterruptedException {
        DefaultStyleSheet sub = new DefaultStyleSheet(world);
        rule(sub, buttons(), new PropertyAssign(BORDER, Expression.variable(ACCENT)));
        root.subStyleSheet = sub;
        // the root's own style: its assignment is not for its children
        root.elementStyleSheet = new ElementStyleSheet(world, root.type);
        root.elementStyleSheet.getStatements().add(new VarAssign(ACCENT, Expression.constant(paint("pink"))));
        manager.totalResetOfStyleSheetCascade();

        // added is not in the tree at the reset; add links it and queues its styling.
        Node added = node("added", BUTTON);
        document.add(root, added);
        runDispatched();
        // Blue is the world's accent: the sub sheet reaches added, but the root's pink does not.
        assertEquals(paint("blue"), added.get(BORDER));

        document.remove(added);
        // Cleared so the second check cannot pass on the value written the first time.
        added.values.clear();
        document.add(root, added);
        runDispatched();
        assertEquals(paint("blue"), added.get(BORDER));
    }

    @Test
    void scheduledElementsAreHeldWhilePausedThenStyledOnceWithTheirQueuedAncestor() throws InterruptedException {
        rule(sheet, buttons(HOVER), assign(BORDER, "red"));
        manager.totalResetOfStyleSheetCascade();
        styled.clear();

        manager.pauseStyling();
        button.states.add(hover);
        manager.scheduleElementForStyling(label);
        manager.scheduleElementForStyling(button);
        // While paused, nothing is dispatched, and button keeps its initial black border despite
        // being hovered.
        assertNull(dispatched.poll(100, TimeUnit.MILLISECONDS));
        assertEquals(paint("black"), button.get(BORDER));

        manager.reactivateStyling();
        runDispatched();
        assertEquals(paint("red"), button.get(BORDER));
        // label, scheduled on its own and also a child of the scheduled button, is styled once.
        assertEquals(Map.of(button, 1, label, 1), styled);
    }

    @Test
    void elementIsStyledAgainOnlyWhenItsOrForAPathSelectorItsAncestorsStatesChanged() {
        rule(sheet, buttons(HOVER), assign(BORDER, "red"));
        rule(sheet, StyleUtil.createParentChildSelectorWithChildStates(world, LABEL, BUTTON, HOVER), assign(COLOR, "green"));
        manager.totalResetOfStyleSheetCascade();
        document.writes = 0;

        manager.styleElementAndItsChildren(root);
        // No state changed, so restyling the whole tree writes nothing.
        assertEquals(0, document.writes);

        button.states.add(hover);
        manager.styleElementAndItsChildren(root);
        assertEquals(paint("red"), button.get(BORDER));
        // label gains green though its own states are the same: its parent selector needs a
        // hovered button above it.
        assertEquals(paint("green"), label.get(COLOR));
        // the button's three properties and the label's one
        assertEquals(4, document.writes);
    }
}
