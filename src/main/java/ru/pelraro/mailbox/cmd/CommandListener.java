/*
 * Callback that is told when a command has finished.
 */
package ru.pelraro.mailbox.cmd;

public interface CommandListener {

    void onCommandDone(Command cmd);
    }
