package ru.pelraro.logic.content;

/**
 * Makes edit requests on mail messages.
 */
public interface MailManager {

    EditorRequestImpl<? extends EditorRequestImpl<?>> createActions(String[] messageIds);
}
