package ru.pelraro.config;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Loads the configuration again; ConfigSetUp registers the same instance as the
 * ConfigurationRepository.
 */
public interface ConfigurationProvider {

    ObservableFuture<CommandStatus<Configuration>> reloadConfiguration();
}
