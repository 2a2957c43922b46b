package ru.pelraro.util.push;

/**
 * Keeps the push registration of the application's transport up to date; made by the push
 * factory of the transport's own push type.
 */
public interface PushUpdater {

    /**
     * Renews the registration of the transport with its push service.
     */
    void update();
}
