/*
 * Builds the sample world and the adapter that the tests and main share. createStyleWorld makes
 * three element types (panel, button, label), three properties, a hover state, the primary and
 * warning tags and the accent variable. Node is a plain tree node whose states, tags and property
 * values callers change directly. NodeDocument exposes that tree to a StyleSheetManager, counting
 * property writes and layout requests, and its add and remove tell the manager about tree changes.
 * main builds a window, styles all of it, then hovers one button and restyles it through a queued
 * runnable.
 */
package ln.ui_style.example;

import com.lucanet.base.collection.set.ISet;
import com.lucanet.base.collection.set.RSet;
import com.lucanet.binding.collection.list.R_ObservableList;
import com.lucanet.binding.collection.list.W_ObservableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import ln.base_data.Data;
import ln.base_data.DataType;
import ln.base_data.i18n.UIName;
import ln.base_data.text.Identifier;
import ln.expression.Expression;
import ln.expression.Type;
import ln.ui_data.Background;
import ln.ui_data.Paint;
import ln.ui_data.geom.Padding;
import ln.ui_style.DocumentModel;
import ln.ui_style.StyleUtil;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Property;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.structure.Var;
import ln.ui_style.stylesheet.DefaultStyleSheet;
import ln.ui_style.stylesheet.ElementStyleSheet;
import ln.ui_style.stylesheet.StyleSheet;
import ln.ui_style.stylesheet.StyleSheetManager;
import ln.ui_style.stylesheet.rules.InnerRule;
import ln.ui_style.stylesheet.rules.InnerRuleSelector;
import ln.ui_style.stylesheet.rules.OuterRule;
import ln.ui_style.stylesheet.statements.PropertyAssign;
import ln.ui_style.stylesheet.statements.VarAssign;
import ln.ui_style.styleworld.StyleWorld;

/**
 * What a UI toolkit does with ln.ui_style: it adapts its own tree of nodes through {@link DocumentModel},
 * builds a style world and style sheets, styles the tree, then changes a state and schedules the node for styling.
 */
public final class Example {
    /**
     * Identifiers shared by the world, the selectors and the tests; lookups such as getElementType
     * go by them.
     */
    public static final Identifier PANEL = Identifier.valueOf("panel");
    public static final Identifier BUTTON = Identifier.valueOf("button");
    public static final Identifier LABEL = Identifier.valueOf("label");
    public static final Identifier HOVER = Identifier.valueOf("hover");
    public static final Identifier PRIMARY = Identifier.valueOf("primary");
    public static final Identifier WARNING = Identifier.valueOf("warning");
    public static final Identifier ACCENT = Identifier.valueOf("accent");

    /**
     * The expression type of every paint value here: COLOR, BORDER and the accent variable.
     */
    public static final Type PAINT = new Type(new DataType("Paint"));
    // inherited: an element without a rule for it takes its nearest ancestor's color
    public static final Property COLOR = Property.createInheritedProperty(Identifier.valueOf("color"), UIName.valueOf("Color"), PAINT);
    /**
     * Starts black, so an element without a border rule shows black.
     */
    public static final Property BORDER = Property.createProperty(Identifier.valueOf("border"), UIName.valueOf("Border"), PAINT, Paint.valueOf("black"));
    public static final Property BACKGROUND = Property.createProperty(Identifier.valueOf("background"), UIName.valueOf("Background"),
            new Type(new DataType("Background")), Background.valueOf());

    /**
     * Makes new objects on each call, so every test gets its own world. panel has only BACKGROUND
     * and hover; label has only COLOR, with no states or tags; button has all three properties
     * plus hover and primary.
     */
    public static StyleWorld createStyleWorld() {
        State hover = new State(HOVER, UIName.valueOf("Hover"));
        Tag primary = new Tag(PRIMARY, UIName.valueOf("Primary"));
        ElementType panel = new ElementType.Builder(PANEL, UIName.valueOf("Panel"))
                .addProperty(BACKGROUND).addState(hover).build();
        ElementType button = new ElementType.Builder(BUTTON, UIName.valueOf("Button"))
                .addProperty(COLOR).addProperty(BORDER).addProperty(BACKGROUND).addState(hover).addTag(primary).build();
        ElementType label = new ElementType.Builder(LABEL, UIName.valueOf("Label")).addProperty(COLOR).build();
        // warning is given its element types here, label and panel, rather than through a builder.
        Tag warning = Tag.createTagToBeEncapsulatedInAPrivateTag(WARNING, UIName.valueOf("Warning"), label, panel);
        // accent's world value is blue; sheets and rules may assign it another.
        Var accent = new Var(ACCENT, PAINT, Expression.constant(Paint.valueOf("blue")));
        // Everything made above goes into one StyleWorld.
        return new StyleWorld(COLOR, BORDER, BACKGROUND, hover, primary, warning, panel, button, label, accent);
    }

    /** A node of the toolkit's own tree. */
    public static final class Node {
        public final String name;
        public final ElementType type;
        /**
         * Callers change these sets directly; the manager sees a change only when the node is
         * styled again.
         */
        public final Set<State> states = new LinkedHashSet<>();
        public final Set<Identifier> tags = new LinkedHashSet<>();
        /**
         * Property values keyed by identifier, written by NodeDocument.setProperty; a missing key
         * reads as null.
         */
        public final Map<Identifier, Data> values = new HashMap<>();
        public StyleSheet subStyleSheet;
        public ElementStyleSheet elementStyleSheet;
        /**
         * Set by the constructor or NodeDocument.add and cleared by remove; null at the root.
         */
        private Node parent;
        private final W_ObservableList<Node> children = new W_ObservableList<>();

        /**
         * Links each child to this node as its parent and appends it, in argument order.
         */
        public Node(String name, ElementType type, Node... children) {
            this.name = name;
            this.type = type;
            for (Node child : children) {
                child.parent = this;
                this.children.add(child);
            }
        }

        public Data get(Property property) {
            return values.get(property.getIdentifier());
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** The toolkit's adapter: its tree as the style sheet manager sees it. */
    public static final class NodeDocument implements DocumentModel<Node> {
        /**
         * Public so tests can swap the sheets after the manager has built the document.
         */
        public final List<DefaultStyleSheet> defaultStyleSheets = new ArrayList<>();
        /**
         * Counts every setProperty call, including those from setDefaultValue; tests reset it to
         * measure one round.
         */
        public int writes;
        public int layoutRequests;
        /**
         * The manager told about nodes that are added or removed.
         */
        private final StyleSheetManager<Node> manager;
        private final Node root;

        /**
         * Called from the manager's factory lambda, which passes in the manager being built.
         */
        public NodeDocument(StyleSheetManager<Node> manager, Node root, DefaultStyleSheet... defaultStyleSheets) {
            this.manager = manager;
            this.root = root;
            this.defaultStyleSheets.addAll(List.of(defaultStyleSheets));
        }

        /**
         * Links the child before scheduling it, so the manager finds it connected to the root; its
         * styling runs when the dispatcher runs it.
         */
        public void add(Node parent, Node child) {
            child.parent = parent;
            parent.children.add(child);
            manager.scheduleElementForStyling(child);
        }

        /**
         * The child must have a parent. The manager is then told through removeStyleable, and a
         * later add gets the node styled anew, as StyleSheetManagerTest expects.
         */
        public void remove(Node child) {
            child.parent.children.remove(child);
            child.parent = null;
            manager.removeStyleable(child);
        }

        @Override
        public Node getRoot() {
            return root;
        }

        @Override
        public Node getParent(Node element) {
            return element.parent;
        }

        @Override
        public R_ObservableList<Node> getChildren(Node element) {
            return element.children;
        }

        @Override
        public boolean checkTreeConnection(Node element) {
            // Walks up to the topmost node; only a chain that ends at this document's root counts,
            // so a removed subtree is disconnected.
            while (element.parent != null) {
                element = element.parent;
            }
            return element == root;
        }

        @Override
        public ElementType getElementType(Node element) {
            return element.type;
        }

        @Override
        public RSet<State> getStates(Node element) {
            return ISet.ofAll(element.states);
        }

        @Override
        public RSet<Identifier> getTags(Node element) {
            return ISet.ofAll(element.tags);
        }

        @Override
        public Iterable<DefaultStyleSheet> getDefaultStyleSheets() {
            return defaultStyleSheets;
        }

        @Override
        public StyleSheet getSubStyleSheet(Node element) {
            return element.subStyleSheet;
        }

        @Override
        public ElementStyleSheet getElementStyleSheet(Node element) {
            return element.elementStyleSheet;
        }

        @Override
        public Data getPropertyValue(Node element, Property property) {
            return element.get(property);
        }

        @Override
        public void setProperty(Node element, Identifier propertyIdentifier, Data value) {
            writes++;
            element.values.put(propertyIdentifier, value);
        }

        @Override
        public void setDefaultValue(Node element, Identifier propertyIdentifier, Data value) {
            // Defaults take the same path as rule values, so they count as writes and land in the
            // same map.
            setProperty(element, propertyIdentifier, value);
        }

        @Override
        public void requestLayout() {
            layoutRequests++;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StyleWorld world = createStyleWorld();
        ElementType panel = world.getElementType(PANEL);
        ElementType button = world.getElementType(BUTTON);
        ElementType label = world.getElementType(LABEL);

        // The tree: window (a panel) holds toolbar (a panel, with the primary save button), ok,
        // and status, a label tagged warning; each button holds a label.
        Node save = new Node("save", button, new Node("save-label", label));
        Node ok = new Node("ok", button, new Node("ok-label", label));
        Node toolbar = new Node("toolbar", panel, save);
        Node status = new Node("status", label);
        Node window = new Node("window", panel, toolbar, ok, status);
        save.tags.add(PRIMARY);
        status.tags.add(WARNING);

        // The default style sheet: the accent is orange here; buttons get a border in the accent and a background,
        // a red border while hovered; buttons in panels get a navy color, which their labels inherit.
        DefaultStyleSheet sheet = new DefaultStyleSheet(world);
        sheet.getStatements().add(new VarAssign(ACCENT, Expression.constant(Paint.valueOf("orange"))));
        OuterRule buttons = new OuterRule(sheet, Identifier.valueOf("buttons"),
                Set.of(StyleUtil.createSimpleElementSelector(world, BUTTON)),
                new PropertyAssign(BORDER, Expression.variable(ACCENT)),
                new PropertyAssign(BACKGROUND, Expression.constant(StyleUtil.createBackground(Paint.valueOf("white"), Paint.valueOf("grey")))));
        // Hover adds the red border on top of the buttons rule; it is attached after the rule is
        // built and before the rule joins the sheet.
        InnerRule hovered = new InnerRule(new InnerRuleSelector(ISet.of(world.getState(HOVER)), ISet.of()), buttons);
        hovered.getStatements().add(new PropertyAssign(BORDER, Expression.constant(Paint.valueOf("red"))));
        buttons.getStatements().add(hovered);
        sheet.getStatements().add(buttons);
        // save's parent toolbar and ok's parent window are both panels, so both buttons fit, and
        // their labels inherit the color.
        sheet.getStatements().add(new OuterRule(sheet, Identifier.valueOf("buttons in panels"),
                Set.of(StyleUtil.createParentChildSelector(world, BUTTON, PANEL)),
                new PropertyAssign(COLOR, Expression.constant(Paint.valueOf("navy")))));
        // Fits status, the only node tagged warning.
        sheet.getStatements().add(new OuterRule(sheet, Identifier.valueOf("warnings"),
                Set.of(StyleUtil.createTaggedSimpleElementSelector(world, LABEL, WARNING)),
                new PropertyAssign(COLOR, Expression.constant(Paint.valueOf("yellow")))));

        // The toolbar's sub style sheet, for it and its descendants: primary buttons in it are green, in their own accent.
        DefaultStyleSheet toolbarSheet = new DefaultStyleSheet(world);
        // save is the only primary button and sits in toolbar, so only it fits; the accent
        // assigned here serves this rule alone.
        toolbarSheet.getStatements().add(new OuterRule(toolbarSheet, Identifier.valueOf("primary buttons"),
                Set.of(StyleUtil.createTaggedSimpleElementSelector(world, BUTTON, PRIMARY)),
                new VarAssign(ACCENT, Expression.constant(Paint.valueOf("green"))),
                new PropertyAssign(COLOR, Expression.variable(ACCENT))));
        toolbar.subStyleSheet = toolbarSheet;

        // The ok button's own style.
        ok.elementStyleSheet = new ElementStyleSheet(world, button);
        ok.elementStyleSheet.getStatements().add(new PropertyAssign(BACKGROUND,
                Expression.constant(StyleUtil.createBackground(i -> Padding.valueOf(0, 2 * i, 0, 2 * i), Paint.valueOf("silver")))));

        // Stands for the UI thread's queue: the manager's dispatched work waits here.
        BlockingQueue<Runnable> uiThread = new LinkedBlockingQueue<>();
        StyleSheetManager<Node> manager = new StyleSheetManager<>(world,
                (styleSheetManager, styleWorld) -> new NodeDocument(styleSheetManager, window, sheet), uiThread::add) {
        };
        // Styles the whole tree before printing, with no dispatch needed.
        manager.totalResetOfStyleSheetCascade();
        print(window, "");

        ok.states.add(world.getState(HOVER));
        // Changing ok's states alone does not restyle it; scheduling queues a runnable, which take
        // waits for and runs here.
        manager.scheduleElementForStyling(ok);
        uiThread.take().run();
        System.out.println("\nafter hovering ok:");
        print(ok, "");
    }

    private static void print(Node node, String indent) {
        // Prints each property of the node's type, null where nothing was written, then the
        // children, indented.
        System.out.println(indent + node.name + " (" + node.type.getIdentifier() + ")");
        for (Property property : node.type.getProperties()) {
            System.out.println(indent + "  " + property.getIdentifier() + " = " + node.get(property));
        }
        for (Node child : node.children) {
            print(child, indent + "    ");
        }
    }
}
