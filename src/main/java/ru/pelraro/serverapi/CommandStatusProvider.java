package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A command whose outcome is a command status.
 */
public interface CommandStatusProvider {

    CommandStatus<?> getCommandStatus();
}
