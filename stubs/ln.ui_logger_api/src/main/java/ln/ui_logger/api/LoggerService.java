// Stand-in for the maker's ln.ui_logger_api module.
package ln.ui_logger.api;

public interface LoggerService {
}
