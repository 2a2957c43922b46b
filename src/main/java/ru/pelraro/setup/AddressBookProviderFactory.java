/*
 * A lazy set-up service keyed by ContactPresenter, whose create builds LastSeenManagerImpl from
 * the application's CommonDataManager and from the configuration that is current when create runs.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.addressbook.lastseen.ContactPresenter;
import ru.pelraro.ui.addressbook.lastseen.LastSeenManagerImpl;

/**
 * Registers the last-seen manager that the address book screens locate as ContactPresenter.
 */
class AddressBookProviderFactory extends LazySetUpServiceBase<ContactPresenter> {

    AddressBookProviderFactory() {
        // The class handed to the base is the key the address book screens locate the service by.
        super(ContactPresenter.class);
    }

    @Override
    public ContactPresenter create(MailApplication application) {
        return new LastSeenManagerImpl(CommonDataManager.from(application),
                ConfigurationRepository.from(application).getConfiguration());
    }
}
