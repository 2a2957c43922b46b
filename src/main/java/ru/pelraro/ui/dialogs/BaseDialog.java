package ru.pelraro.ui.dialogs;

import android.app.Activity;

import ru.pelraro.lifecycle.AccessEventDispatcherImpl;
import ru.pelraro.logic.content.AccessErrorListener;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.logic.content.TransitionOwner;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.BaseMailboxAccessController;

/**
 * A dialog whose access events (loads, edits) run through its own dispatcher: bound to the access
 * dispatcher of the activity it is attached to (an AccessorHolder); events sent while it is
 * detached wait for the next attach, and its kept events lose it when it is destroyed.
 */
public abstract class BaseDialog extends BaseDialogFragment implements TransitionOwner {

	private final AccessEventDispatcherImpl accessProcessor = new AccessEventDispatcherImpl(getClass());

	protected AccessEventDispatcherImpl getAccessProcessor() {
		return accessProcessor;
	}

	@Override
	public AccessEventDispatcherImpl getEventDispatcher() {
		return accessProcessor;
	}

	/**
	 * The events this dialog keeps, one per kind and params, handed to it again after it is made
	 * again.
	 */
	public BaseMailboxAccessController<ItemsSource>.DetachableManager getEventCache() {
		return accessProcessor.getDetachableManager();
	}

	/**
	 * Null when the host activity is no ItemsSource.
	 */
	@Override
	public AccessErrorListener getAccessErrorListener() {
		Activity activity = getActivity();
		return activity instanceof ItemsSource ? ((ItemsSource) activity).getAccessErrorListener() : null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof AccessorHolder) {
			accessProcessor.attach(((AccessorHolder) activity).getAccessDispatcher());
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		accessProcessor.detach();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		accessProcessor.destroy();
	}
}
