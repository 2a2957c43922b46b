package ru.pelraro.repository.observable;

/**
 * A folder's info, reloaded and followed (MailContentManager.reloadFolderInfo).
 */
public interface MailContentLoader {
}
