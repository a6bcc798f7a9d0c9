// Stand-in for the maker's ln.base_lang module.
package ln.base_lang;

import java.util.ServiceLoader;
import java.util.function.Supplier;

public final class VM {
    private VM() {
    }

    /** the first service that the loader finds */
    public static <S> S getService(Class<S> service, Supplier<ServiceLoader<S>> loader) {
        return loader.get().findFirst().orElseThrow(() -> new IllegalStateException("no " + service.getName()));
    }
}
