package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.logic.folders.BaseFolderController;

/**
 * Hands a list's loading to its folder controller: loaded items, progress and failures go to the
 * controller's callback (the screen), and the refresh spinner runs while the list loads.
 */
public class MailListLoader<V> implements RefreshCallback<V> {

    private final BaseFolderController<?, V, ?> controller;

    public MailListLoader(BaseFolderController<?, V, ?> controller) {
        this.controller = controller;
    }

    @Override
    public void onRefreshed(RefreshResult result) {
        controller.stopRefreshing();
    }

    @Override
    public void onItemLoaded(V items, int limit) {
        controller.getCallback().onRefreshed(items);
    }

    @Override
    public void onProgress(long progress) {
        controller.getCallback().onProgress(progress);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            controller.startRefreshing();
        } else {
            controller.stopRefreshing();
        }
    }

    @Override
    public void onEmptyChanged(boolean isEmpty) {
        controller.onDecorationsChanged();
    }

    @Override
    public void onFinished() {
        controller.stopRefreshing();
    }

    @Override
    public void onFailed(ListState state) {
        controller.stopRefreshing();
        controller.getCallback().onFailed(state);
    }
}
