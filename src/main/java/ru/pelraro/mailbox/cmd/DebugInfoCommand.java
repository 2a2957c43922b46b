package ru.pelraro.mailbox.cmd;

/**
 * A long task the data manager started for a screen (upload, download, collecting debug info);
 * the screen's progress dialog can cancel it.
 */
public interface DebugInfoCommand {

    void cancel();
}
