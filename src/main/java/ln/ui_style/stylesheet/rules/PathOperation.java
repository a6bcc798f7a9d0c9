package ln.ui_style.stylesheet.rules;

/**
 * How a path selector relates to the element matched before it: as its parent, or as any ancestor.
 */
public enum PathOperation {
    IS_PARENT,
    IS_ANCESTOR
}
