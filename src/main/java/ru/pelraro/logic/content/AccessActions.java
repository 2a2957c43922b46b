package ru.pelraro.logic.content;

/**
 * Actions that run once an access check passed.
 */
public final class AccessActions {

    private AccessActions() {
    }

    /**
     * An access action that needs nothing of the access callback: it just runs.
     */
    public interface AccessAction extends ru.pelraro.logic.content.AccessAction {
        void run();

        @Override
        default void access(AccessCallBackHolder callback) {
            run();
        }
    }
}
