/*
 * Registers an ExternalUrlOpener, built from the application context, in the locator under the
 * PlateCallbacks key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.ExternalUrlOpener;
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks;

class PlatesSetUp extends SetUpServiceBase<PlateCallbacks> {

    PlatesSetUp() {
        super(PlateCallbacks.class);
    }

    @Override
    public PlateCallbacks create(final MailApplication application) {
        return new ExternalUrlOpener(application.getApplicationContext());
    }
}
