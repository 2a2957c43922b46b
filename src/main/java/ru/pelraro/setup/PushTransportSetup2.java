package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * Refreshes the push transport on a background thread during startup.
 */
public class PushTransportSetup2 extends AsyncMailSetup {

    @Override
    public void onSetup(MailApplication context) {
        context.updatePushTransport();
    }
}
