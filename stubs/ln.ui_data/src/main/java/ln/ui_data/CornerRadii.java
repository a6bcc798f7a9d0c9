// Stand-in for the maker's ln.ui_data module: the radius of a fill's corners.
package ln.ui_data;

public record CornerRadii(double radius) {
    public static final CornerRadii NONE = new CornerRadii(0);
}
