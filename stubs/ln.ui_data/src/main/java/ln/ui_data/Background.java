// Stand-in for the maker's ln.ui_data module: a background, its fills painted in order.
package ln.ui_data;

import java.util.List;

import ln.base_data.Data;

public record Background(List<BackgroundFill> fills) implements Data {

    public static Background valueOf(BackgroundFill... fills) {
        return new Background(List.of(fills));
    }
}
