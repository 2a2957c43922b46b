/*
 * Initializes Firebase and then registers a MailboxSyncController under its own class, built on
 * the ConfigurationRepository that is already in the locator.
 */
package ru.pelraro.setup;

import com.google.firebase.FirebaseApp;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;
import ru.pelraro.utils.Locator;

public class FirebaseMailboxSetUp extends SetUpServiceBase<MailboxSyncController> {

    protected FirebaseMailboxSetUp() {
        super(MailboxSyncController.class);
    }

    @Override
    public MailboxSyncController create(final MailApplication application) {
        FirebaseApp.initializeApp(application);
        // The lookup happens at apply time, so ConfigurationRepository has to be registered by an
        // earlier step. In SetUpRegistry that step is ConfigSetUp, added just before this one.
        ConfigurationRepository config = Locator.from(application).locate(ConfigurationRepository.class);
        return new MailboxSyncController(config);
    }
}
