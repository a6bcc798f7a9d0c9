// Stand-in for the maker's ln.base_data module: the name that a user sees, equal by its text.
package ln.base_data.i18n;

public record UIName(String text) {

    public static UIName valueOf(String text) {
        return new UIName(text);
    }
}
