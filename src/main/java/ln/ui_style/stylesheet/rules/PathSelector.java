/*
 * Pairs one SingleElementSelector with a PathOperation that says whether it must match the direct
 * parent or any ancestor of the previously matched element. Instances come only from the builder;
 * ElementSelector stores them nearest first and walks them upward.
 */
package ln.ui_style.stylesheet.rules;

/**
 * A condition on the parent or an ancestor of the element matched before it.
 */
public final class PathSelector {
    private final SingleElementSelector singleElementSelector;
    private final PathOperation pathOperation;

    private PathSelector(SingleElementSelector singleElementSelector, PathOperation pathOperation) {
        this.singleElementSelector = singleElementSelector;
        this.pathOperation = pathOperation;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public SingleElementSelector getSingleElementSelector() {
        return singleElementSelector;
    }

    public PathOperation getPathOperation() {
        return pathOperation;
    }

    public static final class Builder {
        private SingleElementSelector singleElementSelector;
        private PathOperation pathOperation;

        private Builder() {
        }

        public Builder singleElementSelector(SingleElementSelector singleElementSelector) {
            this.singleElementSelector = singleElementSelector;
            return this;
        }

        public Builder pathOperation(PathOperation pathOperation) {
            this.pathOperation = pathOperation;
            return this;
        }

        public PathSelector build() {
            // Both fields pass through as set. A null operation is not IS_PARENT, so
            // ElementSelector's walk treats it like IS_ANCESTOR, and the single element selector
            // must be set before the result is used.
            return new PathSelector(singleElementSelector, pathOperation);
        }
    }
}
