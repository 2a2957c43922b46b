package ru.pelraro.logic.cmd;

/**
 * Makes the sync commands of the data manager (MailContentManager.getSyncCommandFactory).
 */
public interface SyncCommandFactory {
}
