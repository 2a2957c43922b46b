package ru.pelraro.mailbox.cmd;

/**
 * A command that can tell whether its work already took effect, so that a cancel that comes
 * after that point is not taken for a failure (a letter the server accepted counts as sent).
 */
public interface AlreadyDoneCommand {

    boolean isAlreadyDone();
}
