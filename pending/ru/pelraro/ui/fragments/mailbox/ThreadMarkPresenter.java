package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;

/**
 * The thread screen's actions on the whole thread, by its id.
 */
public interface ThreadMarkPresenter {

    void move(long folderId, String threadId);

    void mark(MarkOperation operation, String threadId);

    void delete(List<MetaThread> metaThreads, String threadId);

    void archive(String threadId);

    void markAsSpam(String threadId);
}
