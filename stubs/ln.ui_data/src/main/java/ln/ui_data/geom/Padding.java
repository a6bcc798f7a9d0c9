// Stand-in for the maker's ln.ui_data module: the space inside the four sides.
package ln.ui_data.geom;

public record Padding(double top, double right, double bottom, double left) {

    public static Padding valueOf(double top, double right, double bottom, double left) {
        return new Padding(top, right, bottom, left);
    }
}
