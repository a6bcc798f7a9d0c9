// Stand-in for the maker's ln.base_data module.
package ln.base_data.i18n;

public interface UINameComparable {

    UIName getUIName();
}
