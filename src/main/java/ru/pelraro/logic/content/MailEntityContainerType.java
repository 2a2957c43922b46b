package ru.pelraro.logic.content;

/**
 * The kind of container holding the entity a MailEntityReference points at; stored by name.
 */
public enum MailEntityContainerType {
    FOLDER
}
