// Stand-in for the maker's ln.base_backstage module: logs through the first LogService found.
package ln.base_backstage.log;

import java.util.ServiceLoader;

public final class Log {
    private Log() {
    }

    public static void error(String message) {
        ServiceLoader.load(LogService.class).findFirst().orElseThrow().println("ERROR " + message);
    }
}
