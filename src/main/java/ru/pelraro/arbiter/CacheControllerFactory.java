/*
 * Lazily creates and then reuses one CacheController per requested class.
 */
package ru.pelraro.arbiter;

import java.util.Hashtable;
import java.util.Map;

import ru.pelraro.mailbox.cmd.CacheController;

public class CacheControllerFactory {

    private final Map<Class<? extends CacheController>, CacheController> controllers = new Hashtable<Class<? extends CacheController>, CacheController>();

    /**
     * Needs an accessible no-argument constructor; reflection failures are rethrown as an
     * unchecked RuntimeException.
     */
    private CacheController instantiate(Class<? extends CacheController> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends CacheController> T getController(Class<T> clazz) {
        CacheController cacheController = controllers.get(clazz);
        if (cacheController == null) {
            cacheController = instantiate(clazz);
            controllers.put(clazz, cacheController);
        }
        return  (T) cacheController;
    }

}
