package ru.pelraro.ui.fragments.view;

/**
 * The actions a thread's header and toolbar offer on the whole thread.
 */
public interface ThreadActionHandler {

    void delete();

    void toggleFlag();

    void markAsSpam();

    void archive();

    boolean isFlagged();

    void move();
}
