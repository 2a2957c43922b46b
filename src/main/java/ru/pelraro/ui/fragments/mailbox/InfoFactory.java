package ru.pelraro.ui.fragments.mailbox;

import java.util.List;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.folders.BaseFolderController;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Tells which letter a list's screen still shows after an edit of the list's items: the open one,
 * unless the edit took it (or its thread) away, then none.
 */
public class InfoFactory {

    private final BaseFolderController<?, ?, ?> folderController;

    public InfoFactory(BaseFolderController<?, ?, ?> folderController) {
        this.folderController = folderController;
    }

    public HeaderInfo apply(HeaderInfo currentInfo, EditorFactory factory) {
        if (currentInfo == null || factory == null) {
            return currentInfo;
        }
        if (contains(factory.getMailsIds(), currentInfo.getMailMessageId())
                || contains(factory.getThreadsIds(), currentInfo.getThreadId())) {
            return null;
        }
        return currentInfo;
    }

    private static boolean contains(List<String> ids, String id) {
        return ids != null && id != null && ids.contains(id);
    }
}
