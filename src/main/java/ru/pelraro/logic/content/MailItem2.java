package ru.pelraro.logic.content;

/**
 * An entry of a mail list: a message, a thread (through its representation in the folder) or a
 * meta thread. ID is the type of its id.
 */
public interface MailItem2<ID> extends SelectableItem<Object> {

    /**
     * Null for a row stored without one.
     */
    ID getId();

    /**
     * The id the database gave the row.
     */
    Object getGeneratedId();

    /**
     * Hands this entry to the visitor method of its kind and returns what that makes.
     */
    <R> R acceptVisitor(FolderListValidator<R> visitor);
}
