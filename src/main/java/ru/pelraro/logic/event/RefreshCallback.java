/*
 * Receives a list refresh's outcome: its result, each loaded item with a limit, progress, loading
 * and empty changes, finishing and failure.
 */
package ru.pelraro.logic.event;

import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.RefreshResult;

public interface RefreshCallback<R>
{
	void onRefreshed(RefreshResult result);

	void onItemLoaded(R r, int limit);

	void onProgress(long progress);

	void onLoadingChanged(boolean isLoading);

	void onEmptyChanged(boolean isEmpty);

	void onFinished();

	void onFailed(ListState state);
}
