package ru.pelraro.model.usecase;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.threads.content.folders.FoldersListener;

/**
 * The folders of the current account, loaded and followed.
 */
public interface FoldersUseCase extends ContentUseCase<FoldersUseCase.Listener> {

    interface Listener extends FoldersListener {
        @Override
        void onFoldersLoaded(List<MailBoxFolder> folders);
    }
}
