/*
 * Loads header info for a fragment, starting from the HeaderInfo given at construction, and passes
 * each loaded value to the fragment's onHeaderInfoLoaded. A denied folder is reported to the
 * fragment through onAccessDenied, but only while the fragment is added.
 */
package ru.pelraro.logic.event;

import androidx.fragment.app.Fragment;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.cache.HeaderInfoCache;
import ru.pelraro.lifecycle.AccessEventHolder;
import ru.pelraro.model.usecase.HeaderInfoUseCase;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "LoadHeaderInfoEvent")
public class LoadHeaderInfoEvent<T extends Fragment & ItemsSource & AccessEventHolder & LoadHeaderInfoEvent.Callback> extends
        FragmentUseCaseEvent<T, HeaderInfoUseCase.Listener, HeaderInfoUseCase> {

    private static final long serialVersionUID = 9074578488588399815L;

    public interface Callback {
        void onHeaderInfoLoaded(HeaderInfo headerInfo);

		void onAccessDenied();
    }

	/**
	 * Kept for creating the use case; every access, first or repeated, passes this same starting
	 * value.
	 */
	private HeaderInfo mHeaderInfo;

    public LoadHeaderInfoEvent(T fragment, HeaderInfo headerInfo) {
		// Each event gets a fresh header info cache.
		super(fragment, UseCaseCaches.headerInfo(new HeaderInfoCache()));
		mHeaderInfo = headerInfo;
	}

	@Override
	public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
		T owner = getOwner();
		// Skipped when the owner is gone or not added, so the callback does not reach a detached
		// fragment.
		if (owner != null && owner.isAdded()) {
			owner.onAccessDenied();
		}
	}

	@Override
	protected HeaderInfoUseCase.Listener createListener(T fragment) {
		return new HeaderInfoUseCase.Listener() {
			
			@Override
			public void onLoaded(HeaderInfo headerInfo) {
				fragment.onHeaderInfoLoaded(headerInfo);
			}
		};
	}

	@Override
	protected HeaderInfoUseCase createUseCase(AccessCallBackHolder holder, MailContentManager dataManager) {
		return dataManager.loadHeaderInfo(holder, mHeaderInfo);
	}
}
