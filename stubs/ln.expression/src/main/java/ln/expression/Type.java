// Stand-in for the maker's ln.expression module: the type of a variable or property.
package ln.expression;

import ln.base_data.DataType;

public final class Type {
    private final DataType dataType;

    public Type(DataType dataType) {
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType;
    }

    @Override
    public String toString() {
        return dataType.toString();
    }
}
