/*
 * Declares a factory for one command that loads the whole configuration and takes no input.
 */
package ru.pelraro.config.command;

import ru.pelraro.mailbox.cmd.Command;

public interface ConfigCommandFactory {

    Command<Void, Object> createLoadAllCommand();
}
