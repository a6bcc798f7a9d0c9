// Stand-in for the maker's ln.base_data module: a name that identifies something, equal by its text.
package ln.base_data.text;

public record Identifier(String stringValue) {

    public static Identifier valueOf(String stringValue) {
        return new Identifier(stringValue);
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
