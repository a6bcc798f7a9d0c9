// Stand-in for the maker's ln.base_data module: a value, such as a property's.
package ln.base_data;

public interface Data {
}
