package ru.pelraro.logic.content;

/**
 * An edit set up by a builder (items, folder, dialogs, undo listener); start runs it.
 */
public interface EditorOperation {

    void start();

    /**
     * start, as the edit mode controller calls it.
     */
    default void execute() {
        start();
    }
}
