// Stand-in for the maker's ln.base_data module: a kind of value, with its own nil value.
package ln.base_data;

public final class DataType {
    private final String name;
    private final Data nil = new Data() {
        @Override
        public String toString() {
            return name + ".NIL";
        }
    };

    public DataType(String name) {
        this.name = name;
    }

    public Data NIL() {
        return nil;
    }

    @Override
    public String toString() {
        return name;
    }
}
