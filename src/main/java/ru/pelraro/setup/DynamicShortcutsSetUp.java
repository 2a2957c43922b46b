package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DynamicShortcuts;

/**
 * Registers the launcher's dynamic shortcuts (DynamicShortcuts) of the application, which the
 * data manager updates when the current account changes.
 */
public class DynamicShortcutsSetUp extends SetUpServiceBase<DynamicShortcuts> {
    protected DynamicShortcutsSetUp() {
        super(DynamicShortcuts.class);
    }

    @Override
    public DynamicShortcuts create(MailApplication application) {
        return new DynamicShortcuts(application);
    }
}
