/*
 * Sets up connection-class tracking and the signal indicator. apply2 registers a
 * ConnectionClassController and a SignalIndicatorManager in the locator before delegating to
 * AsyncMailSetup. onSetup then wires four connection-class listeners, which share one
 * ConnectionStateMonitor, into the controller. It enables or disables the controller from the
 * current configuration and again on each config load, and switches the signal indicator on or off
 * from a stored preference.
 */
package ru.pelraro.setup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.connection_class.ConnectionClassController;
import ru.pelraro.util.connection_class.ConnectionClassListenerFour;
import ru.pelraro.util.connection_class.ConnectionClassListenerOne;
import ru.pelraro.util.connection_class.ConnectionClassListenerThree;
import ru.pelraro.util.connection_class.ConnectionClassListenerTwo;
import ru.pelraro.util.connection_class.ConnectionClassService;
import ru.pelraro.util.connection_class.ConnectionStateMonitor;
import ru.pelraro.util.signal_indicator.SignalIndicatorFactory;
import ru.pelraro.util.signal_indicator.SignalIndicatorManager;
import ru.pelraro.utils.Locator;

public class ConnectionAndSignalSetup extends AsyncMailSetup {

    private void configureConnectionClass(MailApplication app) {

        // One monitor is shared by all four listeners, so they observe the same connection state.
        final ConnectionStateMonitor monitor = new ConnectionStateMonitor(app);

        final ConnectionClassListenerOne connectionClassListenerOne = new ConnectionClassListenerOne(app, monitor);
        final ConnectionClassListenerTwo connectionClassListenerTwo = new ConnectionClassListenerTwo(app, monitor);
        final ConnectionClassListenerThree connectionClassListenerThree = new ConnectionClassListenerThree(app, monitor);
        final ConnectionClassListenerFour connectionClassListenerFour = new ConnectionClassListenerFour(app, monitor);

        // The cast holds because registerConnectionClass stores a ConnectionClassController under
        // the ConnectionClassService key.
        final ConnectionClassController connectionClassController = (ConnectionClassController) app.getLocator().locate(ConnectionClassService.class);
        connectionClassController.setConnectionClassListenerOne(connectionClassListenerOne);
        connectionClassController.setConnectionClassListenerTwo(connectionClassListenerTwo);
        connectionClassController.setConnectionClassListenerThree(connectionClassListenerThree);
        connectionClassController.setConnectionClassListenerFour(connectionClassListenerFour);

        final ConfigurationRepository repository = app.getLocator().locate(ConfigurationRepository.class);
        // This is applied once with the configuration present now, then applied again by the
        // listener below whenever a new configuration loads.
        applyNetworkMode(repository.getConfiguration(), connectionClassController);


        Locator.from(app).locate(InitConfigurationRepoManager.class).addListener(new InitConfigurationRepoManager.ConfigLoadListener() {
            @Override
            public void onLoaded() {
                Configuration onLoadedConfig = repository.getConfiguration();
                applyNetworkMode(onLoadedConfig, connectionClassController);
            }
        });
    }

    private void configureSignalPreference(MailApplication app) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        // A missing preference counts as false, so the indicator stays off until the preference is
        // set to true.
        final boolean showSignalByPreference = sp.getBoolean("is_signal_indicator", false);
        final SignalIndicatorManager signalIndicatorManager = Locator.from(app).locate(SignalIndicatorManager.class);
        // Both conditions are needed: an unsupported device keeps the indicator off even when the
        // preference is true.
        signalIndicatorManager.setEnabled(SignalIndicatorManager.isSupported() && showSignalByPreference);
    }

    private void registerConnectionClass(MailApplication app) {
        app.getLocator().register(ConnectionClassService.class, new ConnectionClassController(app));
    }

    private void applyNetworkMode(Configuration configuration, ConnectionClassController connectionClassController) {
        // Either setting enables tracking. For example, enabled=false with a sampling period of 30
        // enables it, while enabled=false with a period of 0 or below disables it.
        if (configuration.isConnectionClassEnabled() || configuration.getConnectionSamplingPeriodSeconds() > 0) {
            connectionClassController.enable();
        } else {
            connectionClassController.disable();
        }
    }

    private void registerSignalIndicator(MailApplication app) {
        SignalIndicatorManager signalIndicatorManager = new SignalIndicatorManager(app);
        // Only the COMPOSITE notifier is added, with its indicator built by SignalIndicatorFactory
        // for that notifier type.
        SignalIndicatorManager.SignalIndicatorNotifier notifier = SignalIndicatorManager.SignalIndicatorNotifier.COMPOSITE;
        signalIndicatorManager.addNotifier(notifier, SignalIndicatorFactory.create(app, notifier));
        Locator.from(app).register(SignalIndicatorManager.class, signalIndicatorManager);
    }

    @Override
    public void apply2(MailApplication argument) {
        // Registration comes before super.apply2, and onSetup looks up both services by these same
        // keys.
        registerConnectionClass(argument);
        registerSignalIndicator(argument);
        super.apply2(argument);
    }

    @Override
    public void onSetup(MailApplication app) {
       configureConnectionClass(app);
       configureSignalPreference(app);
    }
}
