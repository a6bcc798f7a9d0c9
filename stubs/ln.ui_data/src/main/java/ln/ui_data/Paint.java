// Stand-in for the maker's ln.ui_data module: a paint, named by its color.
package ln.ui_data;

import ln.base_data.Data;

public record Paint(String color) implements Data {

    public static Paint valueOf(String color) {
        return new Paint(color);
    }
}
