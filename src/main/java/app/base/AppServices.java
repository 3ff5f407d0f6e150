package app.base;

import java.util.ArrayList;
import java.util.List;

/**
 * One registry of the services that the modules register at start (see AppModules) and that other
 * modules look up through the typed getters.
 */
public class AppServices {
    private static final AppServices INSTANCE = new AppServices();
    private final List<Object> services = new ArrayList<>();

    public static AppServices getInstance() {
        return INSTANCE;
    }

    /** Registers a service; one registered before under the same class is replaced. */
    public synchronized void register(Object service) {
        services.removeIf(s -> s.getClass() == service.getClass());
        services.add(service);
    }

    /** The registered service that implements the type, or null. */
    public synchronized <T> T get(Class<T> type) {
        for (Object service : services) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }
}
