package ru.pelraro.model.usecase;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

/**
 * The folders of the current account, loaded and followed.
 */
public interface FoldersUseCase extends ContentUseCase<FoldersUseCase.Listener> {

    interface Listener {
        void onFoldersLoaded(List<MailBoxFolder> folders);
    }
}
