package ln.ui_style;

/**
 * What a {@link ln.ui_style.styleworld.StyleWorld} holds: element types, properties, states, tags and variables.
 */
public interface StyleWorldStatement {
}
