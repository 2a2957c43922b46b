package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.DynamicShortcuts;

/**
 * Makes the launcher shortcuts (DynamicShortcuts) locatable; the data manager drops the contact
 * and write-to-myself shortcuts through it when the account changes.
 */
public class DynamicShortcutsSetup extends LazySetUpServiceBase<DynamicShortcuts> {

    DynamicShortcutsSetup() {
        super(DynamicShortcuts.class);
    }

    @Override
    public DynamicShortcuts create(MailApplication application) {
        return new DynamicShortcuts(application);
    }
}
