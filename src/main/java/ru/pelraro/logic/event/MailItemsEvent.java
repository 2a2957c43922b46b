/*
 * Drives a mail list screen: it loads items through a list use case and forwards each listener
 * call to the receiver state of the owning MailboxFragment. Subclasses pick the use case and how a
 * result is cleared or shown. Access builds the use case through the base class and then starts
 * loading; loadMore and refresh act on that use case only if one exists. When cancelled while
 * added, it releases loading and, if the activity reports it is not accessible, restarts the task
 * from ClearTaskActivity.
 */
package ru.pelraro.logic.event;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.CheckForNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ListState;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.RefreshResult;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.cache.ListCache;
import ru.pelraro.model.cache.copy.ItemCopier;
import ru.pelraro.model.usecase.ListUseCase;
import ru.pelraro.ui.ClearTaskActivity;
import ru.pelraro.ui.fragments.mailbox.MailboxFragment;
import ru.pelraro.ui.fragments.mailbox.MessageSource;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailItemsEvent")
public abstract class MailItemsEvent<T extends MailItem2<?>, ID extends Serializable, R> extends
        FragmentUseCaseEvent<MailboxFragment, ListUseCase.Listener<R>, ListUseCase<ID, R>> {

	private static final long serialVersionUID = 4302815229560230892L;

	private final MailItemsEvent.Params<ID> mParams;

	public MailItemsEvent(MailboxFragment fragment, MailItemsEvent.Params<ID> param, ItemCopier<R> copier) {
		// Each event gets a list cache that copies results with the given copier.
		super(fragment, UseCaseCaches.list(new ListCache<>(copier)));
		mParams = param;
	}

	@Override
	public void access(AccessCallBackHolder callback) throws AccessibilityException {
		// The base call builds and subscribes the use case first, so load starts only once this
		// event is listening.
		super.access(callback);
		ListUseCase<ID, R> useCase = getUseCase();
		if (useCase != null) {
			useCase.load();
		}
	}

	protected MailItemsEvent.Params<ID> getParams() {
		return mParams;
	}

	@CheckForNull
	protected RefreshCallback<R> getReceiver() {
		// Returns null when there is no owner, as CheckForNull marks.
		MailboxFragment<RefreshCallback<R>> fragment = findOwner();
		if (fragment != null) {
			return fragment.getState();
		}
		return null;
	}

	/**
	 * Ignored before the first access, when no use case exists; itemsCount goes to the use case
	 * unchanged.
	 */
	public void loadMore(int itemsCount) {
		ListUseCase<ID, R> useCase = getUseCase();
		if (useCase != null) {
			useCase.loadMore(itemsCount);
		}
	}

	@Override
	public boolean onCancelled() {
		MailboxFragment owner = getOwner();
		// Nothing is done unless the owner exists and is added; the result is false in every case.
		if (owner != null && owner.isAdded()) {
			ListUseCase<ID, R> useCase = getUseCase();
			if (useCase != null) {
				useCase.release();
			}
			// The owner's activity is cast to MessageSource before any null check, so it must
			// implement MessageSource.
			MessageSource messageSource = (MessageSource) owner.getActivity();
			Activity activity = owner.getActivity();
			if (activity != null && !messageSource.isAccessible()) {
				// Clear-task plus new-task flags start ClearTaskActivity as the root of a fresh
				// task, and the current activity is then finished.
				Intent intent = new Intent(activity, ClearTaskActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				activity.finish();
			}
		}
		return false;
	}

	@Override
	public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
		super.onFolderAccessDenied(callback, folder);
		RefreshCallback<R> receiver = getReceiver();
		CommonDataManager dataManager = getDataManager();
		// The list is cleared only when the denied folder is the data manager's active folder, for
		// example folder 7 denied while folder 7 is active; without a receiver or data manager
		// nothing happens.
		if (receiver != null && dataManager != null && dataManager.getActiveFolderId() == folder.getId()){
			clearList(receiver);
		}
	}

	public void refresh() {
		ListUseCase<ID, R> useCase = getUseCase();
		if (useCase != null) {
			useCase.refresh();
		}
	}

	@Override
	protected ListUseCase.Listener<R> createListener(MailboxFragment fragment) {
		// Every call looks up the receiver again from the fragment's current state instead of
		// holding one receiver.
		return new ListUseCase.Listener<R>() {

			@Override
			public void onFinished() {
				getReceiver(fragment).onFinished();
			}

			@Override
			public void onProgress(long value) {
				getReceiver(fragment).onProgress(value);
			}

			@Override
			public void onItemLoaded(R item) {
				// Item results go through updateList, so each subclass decides how the item count
				// is worked out.
				updateList(getReceiver(fragment), item);
			}

			@Override
			public void onFailed(ListState state) {
				getReceiver(fragment).onFailed(state);
			}

			@Override
			public void onRefreshed(RefreshResult result) {
				getReceiver(fragment).onRefreshed(result);
			}

			@Override
			public void onLoadingChanged(boolean refreshing) {
				getReceiver(fragment).onLoadingChanged(refreshing);
			}

			@Override
			public void onEmptyChanged(boolean isEmpty) {
				getReceiver(fragment).onEmptyChanged(isEmpty);
			}
		};
	}

	/**
	 * Unlike getReceiver(), this expects a non-null fragment and has no null result.
	 */
	protected RefreshCallback<R> getReceiver(MailboxFragment fragment) {
		return ensureOwner(fragment).getState();
	}

	// Views the raw owner as a fragment whose receiver matches this event's result type.
	private MailboxFragment<RefreshCallback<R>> ensureOwner(MailboxFragment owner) {
		return owner;
	}

	protected abstract void clearList(RefreshCallback<R> receiver);

	protected abstract void updateList(RefreshCallback<R> receiver, R item);

	/**
	 * Null when the owner is gone.
	 */
	private MailboxFragment<RefreshCallback<R>> findOwner() {
		MailboxFragment owner = getOwner();
		if (owner != null) {
			return ensureOwner(owner);
		}
		return null;
	}

	/**
	 * Container id plus meta-thread flag, compared by value and serializable with the event.
	 */
	public static class Params<ID> implements Serializable {

		private static final long serialVersionUID = 8859795584511865387L;

		private final boolean isMetaThreadAllowed;
		private final ID containerId;

		public Params(ID containerId, boolean isMetaThreadAllowed) {
			this.containerId = containerId;
			this.isMetaThreadAllowed = isMetaThreadAllowed;
		}

		public ID getContainerId() {
			return containerId;
		}

		public boolean isMetaThreadAllowed() {
			return isMetaThreadAllowed;
		}

		@Override
		public int hashCode() {
			return Objects.hash(containerId, isMetaThreadAllowed);
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof Params)) {
				return false;
			}
			Params params = (Params) obj;
			// Both fields must match; a null container id matches only another null.
			return isMetaThreadAllowed == params.isMetaThreadAllowed &&
					Objects.equals(containerId, params.containerId);
		}
	}
}
