// Stand-in for the maker's ln.ui_data module: one fill of a background.
package ln.ui_data;

import ln.ui_data.geom.Padding;

public record BackgroundFill(Paint paint, CornerRadii radii, Padding padding) {

    public static BackgroundFill valueOf(Paint paint, CornerRadii radii, Padding padding) {
        return new BackgroundFill(paint, radii, padding);
    }
}
