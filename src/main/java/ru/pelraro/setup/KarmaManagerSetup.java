package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.karma.KarmaManager;

/**
 * Registers the KarmaManager that keeps each account's worst newsletter sender for the plates.
 */
class KarmaManagerSetup extends SetUpServiceBase<KarmaManager> {

    KarmaManagerSetup() {
        super(KarmaManager.class);
    }

    @Override
    public KarmaManager create(MailApplication application) {
        return new KarmaManager(application.getApplicationContext());
    }
}
