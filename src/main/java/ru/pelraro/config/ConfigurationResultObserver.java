/*
 * The base for an observer of a command future carrying CommandStatus: each of the three callbacks
 * stops the controller's startup tracker, and a subclass supplies onConfigurationLoaded to take
 * the data.
 */
package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.ui.fragments.mailbox.MailboxSyncController;

/**
 * Watches a configuration load: whatever its outcome, the startup trace stops; only a loaded
 * configuration reaches onConfigurationLoaded.
 */
abstract class ConfigurationResultObserver<T> implements ObservableFuture.Observer<CommandStatus<T>> {

    private final MailboxSyncController mailboxSyncController;

    ConfigurationResultObserver(MailboxSyncController mailboxSyncController) {
        this.mailboxSyncController = mailboxSyncController;
    }

    abstract void onConfigurationLoaded(T result);

    @Override
    public void onDone(CommandStatus<T> result) {
        mailboxSyncController.getStartupTracker().stop();
        // An OK status whose data is null counts as no configuration, so only the tracker stops;
        // any other status does the same.
        if (result instanceof CommandStatus.OK && result.getData() != null) {
            onConfigurationLoaded(result.getData());
        }
    }

    @Override
    public void onError(Exception e) {
        mailboxSyncController.getStartupTracker().stop();
    }

    @Override
    public void onCancelled() {
        mailboxSyncController.getStartupTracker().stop();
    }
}
