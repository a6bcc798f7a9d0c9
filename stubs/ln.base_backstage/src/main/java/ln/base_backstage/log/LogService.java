// Stand-in for the maker's ln.base_backstage module: where log lines go.
package ln.base_backstage.log;

public interface LogService {

    void println(String line);
}
