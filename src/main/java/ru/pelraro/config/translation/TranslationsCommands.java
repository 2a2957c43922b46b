/*
 * Hides where translations come from behind two commands: a read that yields TranslationsData and
 * a save that yields a Boolean result.
 */
package ru.pelraro.config.translation;

import ru.pelraro.mailbox.cmd.Command;

public interface TranslationsCommands {

    Command<?, TranslationsData> createReadCommand();

    Command<?, Boolean> createSaveCommand(TranslationsData params);
}
