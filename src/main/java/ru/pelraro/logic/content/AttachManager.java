package ru.pelraro.logic.content;

/**
 * The data manager's handler of attachments.
 */
public interface AttachManager {
}
