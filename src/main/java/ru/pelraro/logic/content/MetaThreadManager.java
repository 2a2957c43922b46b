package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * The meta threads of the current account: their edits, the cached ones and the grouping of a
 * folder's mail items into them.
 */
public interface MetaThreadManager {

    EditorRequest<? extends EditorRequest<?>> createEditRequest(List<MetaThread> list);

    MetaThread getMetaThread(String account, long id);

    <T extends MailItem<?>> ObservableFuture<Object> processMailItems(List<T> list);

    ObservableFuture<List<MetaThread>> loadMetaThreads();
}
