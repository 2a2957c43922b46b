/*
 * Loads the mailbox folders for a dialog and hands it the list after
 * FolderTypes.foldersWithoutAllMail has filtered it. Results pass through a fresh folders cache,
 * as in any FragmentUseCaseEvent.
 */
package ru.pelraro.logic.event;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.cache.FoldersCache;
import ru.pelraro.model.usecase.FoldersUseCase;
import ru.pelraro.ui.dialogs.BaseDialog;

public class LoadRealFoldersEvent<T extends BaseDialog & LoadRealFoldersEvent.Callback>
        extends FragmentUseCaseEvent<T, FoldersUseCase.Listener, FoldersUseCase> {

    private static final long serialVersionUID = 4919152619948761596L;

    public LoadRealFoldersEvent(T dialog) {
		super(dialog, UseCaseCaches.folders(new FoldersCache()));
	}

	public interface Callback {
        void onFoldersLoaded(List<MailBoxFolder> folders);
    }

    @Override
    public void handle(MailContentManager.Callback<FoldersUseCase.Listener> callback) {
		T owner = getOwner();
		// Same as the base handle: with no owner the callback is dropped.
		if (owner != null) {
			callback.call(getCallHandler(owner));
		}
	}

	@Override
	protected FoldersUseCase.Listener createListener(final T dialog) {
		return new FoldersUseCase.Listener() {
			
			@Override
			public void onFoldersLoaded(List<MailBoxFolder> folders) {
				// Filtering happens inside the listener, so every delivery, whether from the cache
				// or the use case, reaches the dialog filtered.
				folders = FolderTypes.foldersWithoutAllMail(folders);
				dialog.onFoldersLoaded(folders);
			}
		};
	}


	@Override
	protected FoldersUseCase createUseCase(AccessCallBackHolder callback,
			MailContentManager dataManager) {
		return dataManager.getContentObservable(callback, true);
	}
}
