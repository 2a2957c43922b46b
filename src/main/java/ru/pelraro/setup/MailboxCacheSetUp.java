/*
 * Registers a BonusManagerImpl, built from the application, in the locator under the BonusManager
 * key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.bonus.BonusManager;
import ru.pelraro.bonus.BonusManagerImpl;

public class MailboxCacheSetUp extends SetUpServiceBase<BonusManager> {

    protected MailboxCacheSetUp() {
        super(BonusManager.class);
    }

    @Override
    public BonusManager create(MailApplication application) {
        return new BonusManagerImpl(application);
    }
}
