package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.logic.folders.BaseFolderController;

/**
 * Makes the loader of a mail list screen: the refresh callback that hands the list's loading to
 * its folder controller.
 */
public interface LoaderFactory<V> {

    RefreshCallback<V> createLoader(BaseFolderController<?, V, ?> controller);

    /**
     * Loads the list through a MailListLoader.
     */
    class Default<V> implements LoaderFactory<V> {

        @Override
        public RefreshCallback<V> createLoader(BaseFolderController<?, V, ?> controller) {
            return new MailListLoader<>(controller);
        }
    }
}
