/*
 * Registers a NetworkStateMonitor synchronously, then starts it on the background thread that
 * AsyncMailSetup launches.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.network_state.NetworkStateMonitor;

public class NetworkStateSetup extends AsyncMailSetup {

    @Override
    public void apply2(MailApplication context) {
        context.getLocator().register(NetworkStateMonitor.class, new NetworkStateMonitor(context));
        // Registration comes before super.apply2, so onSetup can locate the monitor.
        super.apply2(context);
    }

    @Override
    public void onSetup(MailApplication context) {
        context.getLocator().locate(NetworkStateMonitor.class).start();
    }
}
