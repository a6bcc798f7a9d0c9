// Stand-in for the maker's ln.base_backstage module: the one LogService, writing to standard error.
package ln.base_backstage.log;

public final class StandardErrorLogService implements LogService {

    @Override
    public void println(String line) {
        System.err.println(line);
    }
}
