package ru.pelraro.data.cmd.database;

import ru.pelraro.mailbox.cmd.Command;

/**
 * Gives the command that clears the stored content on an accounts reset: the mail content command
 * it is handed, which empties every content table (the undo steps among them).
 */
public final class ClearContentCommandFactory {

    private ClearContentCommandFactory() {
    }

    public static Command<?, ?> create(ClearMailContentCmd clearMailContentCmd) {
        return clearMailContentCmd;
    }
}
