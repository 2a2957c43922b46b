package ru.pelraro.logic.content;

/**
 * Access check for the data manager itself: passes once it has been initialised.
 */
public class DataManagerAccess {

    private final MailContentManager dataManager;

    public DataManagerAccess(MailContentManager dataManager) {
        this.dataManager = dataManager;
    }

    public void check() throws DataManagerNotReadyException {
        if (!dataManager.isInitialized()) {
            throw new DataManagerNotReadyException();
        }
    }

    public static class DataManagerNotReadyException extends AccessibilityException {
    }
}
