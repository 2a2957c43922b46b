package ru.pelraro.repository.observable;

import ru.pelraro.model.usecase.FoldersUseCase;

/**
 * The folders of the mailbox, followed (MailContentManager.getContentObservable, for
 * LoadRealFoldersEvent).
 */
public interface ObservableContent extends FoldersUseCase {
}
