/*
 * Shows one mail folder as a list in a RecyclerView under a SwipeRefreshLayout, and runs the
 * list's edit mode (multi-selection), per-row quick actions, delayed snippet prefetch while
 * scrolling and the toolbar title and counter. onAttach takes the host activity's interfaces and
 * the application's data manager. onCreateView builds the list and calls attachFolder, which gets
 * a folder controller from the subclass's createFolder; the adapters, meta-thread adapter, banner
 * hub and edit mode controller that the rest of the class uses all come from that controller.
 * Selection changes reported by the adapter go through onSelectionChanged into enterEditModeWith
 * or exitEditModeWith, which refresh the menu, icon and counter. Titles and counters are computed
 * in access events sent through the event dispatcher, which call back into the fragment. State
 * saved in onSaveInstanceState is read back in onViewCreated and restoreEditState.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Predicate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadsAdapter;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.EditorRequest;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.RefreshCallback;
import ru.pelraro.logic.folders.BaseFolderController;
import ru.pelraro.logic.folders.ThreadController;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.presentation.prefetch.conditions.PrefetchCondition;
import ru.pelraro.presentation.prefetch.conditions.ScrollHost;
import ru.pelraro.presentation.prefetch.listeners.PrefetchScrollListener;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.ui.BackPressHandler;
import ru.pelraro.ui.DrawableListener;
import ru.pelraro.ui.EnabledStateListener;
import ru.pelraro.ui.MailViewCallbacks;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.TextListener;
import ru.pelraro.ui.TopBarHost;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.MailList;
import ru.pelraro.ui.fragments.adapter.BannerListenerHub;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.ClickListener;
import ru.pelraro.ui.fragments.adapter.CompositeAdapter;
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder;
import ru.pelraro.ui.fragments.adapter.orderitem.OrderViewHolder;
import ru.pelraro.ui.fragments.adapter.visibility.DataVisibilityListener;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesController;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.ui.fragments.view.CounterDrawable;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter.ActionViewHolder;

import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.ConnectivityChecker;

@LogConfig(logLevel = Level.V, logTag = "MailsAbstractFragment")
public abstract class MailsAbstractFragment extends MailboxFragment<RefreshCallback<?>>
		implements OnMailItemSelectedListener, BackPressHandler, BannerListenerHub.QuickActionListener,
		ClickListener<MailItemHolder<OrderViewHolder, ? extends MailItem<?>>>,
		DataVisibilityListener, MailboxCallbacks, PaymentMethodListener, TotalPriceListener {

	/**
	 * Bundle keys written in onSaveInstanceState and read in onViewCreated and restoreEditState;
	 * renaming one makes state saved under the old key unreadable, so that part starts empty.
	 */
	private static final String EXTRA_EDIT_STATE = "edit_state";
	private static final String EXTRA_META_THREAD_EDIT_TUTORIAL = "extra_meta_thread_edit_tutorial";
	private static final String EXTRA_SELECTED_STATE = "extra_selected_state";
	private static final Log LOG = Log.getLog(MailsAbstractFragment.class);
	private static final String EXTRA_EDIT_STATE_SELECT_ALL = "edit_state_select_all";
	private static final String EXTRA_REAL_EDIT_STATE_SELECT_ALL = "real_edit_state_select_all";

	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	/**
	 * Null until attachFolder runs and again after releaseFolder. getFolderController rebuilds it
	 * when it is null, so callbacks that only want to skip work without a controller test this
	 * field directly instead.
	 */
	private BaseFolderController<?, ?, ?> folderController;
	private InfoFactory infoFactory;
	/**
	 * The host activity, set in onAttach and cleared in onDetach. getToolbarOffset, openMessage
	 * and the home button use it without a null check, so they need an attached fragment.
	 */
	private MailViewCallbacks host;
	private Configuration.PrefetcherDelayConfig prefetchDelay;
	private CommonDataManager dataManager;
	/**
	 * The container passed to onCreateView; onDestroyView removes progressOffsetListener from this
	 * view's tree observer and then clears it.
	 */
	ViewGroup rootGroup;
	private ViewTreeObserver.OnPreDrawListener progressOffsetListener;
	private PrefetchCondition prefetchCondition;
	private RefreshListener refreshListener;
	private SnippetsScrollListener scrollListener;
	/**
	 * The bundle from onViewCreated. isEditState keeps reading its edit flag until
	 * restoreEditState manages to restore a selection and sets this to null.
	 */
	private Bundle savedState;
	protected MailPlatesController<MailsAbstractFragment> platesController;
	private MailsListAnalytics listAnalytics;
	private HeaderInfo pendingHeaderInfo;
	/**
	 * Set by enterMetaThreadEdit and cleared on every exit path. While it is true, isEditState
	 * reports edit mode even when nothing is selected.
	 */
	private boolean editTutorialShown;
	private ToolbarConfigurationProvider toolbarHost;
	private View rootView;
	private CounterDrawable counterDrawable;
	private VisibleIdsCollector visibleIdsCollector;
	/**
	 * Records whether a quick action was applied to the shown row, so a panel closed with no
	 * action can be reported to analytics.
	 */
	ActionTracker actionTracker = new ActionTracker();

	/**
	 * MailList asks this before it starts a selection gesture; the answer is yes only while the
	 * list is outside edit state.
	 */
	private final MailList.SelectionCallback selectionCallback = new MailList.SelectionCallback() {
		@Override
		public boolean canSelect() {
			return !isEditState();
		}
	};

	/**
	 * Only the row at position 0 gets a top inset, equal to the toolbar offset, so the list starts
	 * below the toolbar. Every other row gets zero insets. Example: with an offset of 168 px, the
	 * first row is laid out 168 px down and the second follows it directly.
	 */
	private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			if (parent.getChildViewHolder(view).getPosition() == 0) {
				outRect.top = getToolbarOffset();
				outRect.bottom = 0;
			} else {
				outRect.top = 0;
				outRect.bottom = 0;
			}
		}
	};
	/**
	 * Runs before each draw and copies the current toolbar offset into the controller's own
	 * decoration, so the offset follows toolbar changes. Returning true lets the frame draw.
	 * attachFolderAdapter adds it and detachFolderAdapter removes it.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			if (folderController != null) {
				folderController.getItemDecoration().setTopOffset(getToolbarOffset());
			}
			return true;
		}
	};

	/**
	 * Builds the quick-action click listeners, keyed by what each listener's onMailClick calls:
	 * archive gives requestArchive, move gives applyMoveAction, no-spam gives applyNoSpamAction,
	 * spam gives applySpamAction, delete gives FolderActionListener's folder check, and both mark
	 * variants give applyMarkOperation. Every listener rejects a null mail id in its constructor.
	 */
	private final MailboxSource clickListenerFactory = new MailboxSource() {
		@Override
		public MailClickListener createArchiveListener(String mailId) {
			return new MarkAsReadListener(mailId);
		}

		@Override
		public MailClickListener createMarkOperationListener(MarkOperation operation, String mailId) {
			return new MarkOperationListener(operation, mailId);
		}

		@Override
		public MailClickListener createMoveListener(String mailId) {
			return new FlagActionListener(mailId);
		}

		@Override
		public MailClickListener createNoSpamListener(String mailId) {
			return new ReadStateListener(mailId);
		}

		@Override
		public MailClickListener createSelectedMarkListener(MarkOperation markOperation, String mailId) {
			return new MarkOperationListener(markOperation, mailId);
		}

		@Override
		public MailClickListener createSpamListener(String mailId) {
			return new ArchiveActionListener(mailId);
		}

		@Override
		public MailClickListener createDeleteListener(String mailId) {
			return new FolderActionListener(mailId);
		}

		@Override
		public MailClickListener createWriteListener(int action, String mailId) {
			return new WriteListener(action, mailId);
		}
	};

	public PlatesFactory getPlatesHolder() {
		return platesController.getPresenter();
	}

	/**
	 * The event reaches FolderCounterEvent.access, which picks the edit-mode title and counter or
	 * the folder info and then sets the folder name as the title.
	 */
	public void refreshFolderCounter() {
		FolderCounterEvent event = new FolderCounterEvent(this);
		getEventDispatcher().dispatch(event);
	}

	public LinearLayoutManager getLayoutManager() {
		return layoutManager;
	}

	protected void updateCounter() {
		// The counter is read synchronously from an event dispatched through getFolderCounter, and
		// only while the fragment has an activity.
		if (getActivity() != null) {
			updateCounterValue(getFolderCounter(getFolderId()));
		}
	}

	protected abstract void showFolderInfo(MailBoxFolder info);

	public RecyclerView getRecyclerView() {
		return recyclerView;
	}

	protected void updateCounterValue(int counter) {
		if (getActivity() != null) {
			// In edit state the toolbar shows the selection through the title, so the folder
			// counter is left alone there; the title and counter refresh still runs in both
			// states.
			if (!isEditState()) {
				setCounter(counter);
			}
			refreshFolderCounter();
		}
	}

	protected RefreshListener getRefreshListener() {
		// Created once and reused, so each call to setRefreshListener installs the same instance.
		if (refreshListener == null) {
			refreshListener = new RefreshListener();
		}
		return refreshListener;
	}

	// 1 when every selected mail item matches, 0 when none does, -1 when mixed or no mail item is selected
	private int countMatchingItems(Predicate<MailItem<?>> predicate) {
		// status is -1 until the first mail item is seen, then it holds 1 or 0 for that item's
		// result; a later item that disagrees returns -1 at once. Example: unread, unread, read
		// with the unread test gives 1, 1, then a mismatch, so -1. Selected entries that are not
		// MailItem, such as meta threads, are skipped, so a selection of only meta threads gives
		// -1.
		int status = -1;
		for (MailItem2<?> item : getAdapter2().getSelectedItems()) {
			if (item instanceof MailItem) {
				MailItem<?> mailItem = (MailItem<?>) item;
				boolean trueMail = predicate.test(mailItem);
				if (status < 0) {
					status = trueMail ? 1 : 0;
				} else if (status == 0 && trueMail || status == 1 && !trueMail) {
					return -1;
				}
			}
		}
		return status;
	}

	int getNotSentState() {
		return countMatchingItems(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				// Counts as not sent when the send date is zero and the letter's folder is not the
				// outbox.
				return item.getSendDate() == 0L && !FolderTypes.isOutbox(item.getFolderId());
			}
		});
	}

	int getUnflaggedState() {
		return countMatchingItems(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				return !item.isFlagged();
			}
		});
	}

	int getUnreadState() {
		return countMatchingItems(new Predicate<MailItem<?>>() {
			@Override
			public boolean test(MailItem<?> item) {
				return item.isUnread();
			}
		});
	}

	/**
	 * The meta threads are rows of the letter list, selected along with its letters.
	 */
	public List<MetaThread> getSelectedMetaThreads() {
		// Filters the adapter's selected ids down to those whose items are MetaThread instances.
		return getAdapter2().findItemsOfType(MetaThread.class, getAdapter2().getSelectedIds());
	}

	public void invalidateDecorations() {
		if (recyclerView != null) {
			recyclerView.invalidateItemDecorations();
		}
	}

	public boolean isSelectionReady() {
		// Reads the field rather than getFolderController, so asking this without a controller
		// answers false instead of building one. Either a mail selection or a meta-thread
		// selection counts.
		return folderController != null && (getAdapter2().hasSelectedItems() || getFolderController()
				.getMetaThreadAdapter()
				.hasSelectedItems());
	}

	protected ToolbarConfiguration getToolbarTheme() {
		return toolbarHost.getToolbarConfiguration();
	}

	@Override
	public RefreshCallback<?> getState() {
		// Goes through getFolderController, so a released controller is rebuilt here.
		return getFolderController().getDataEvent();
	}

	public BaseMailMessagesAdapter<? extends MailItem2<?>, ?> getAdapter2() {
		return getFolderController().getAdapter();
	}

	public String[] getSelectedIdsArray() {
		BaseMailMessagesAdapter<?, ?> adapter = getAdapter2();
		return adapter.getSelectedIds().toArray(new String[adapter.getItemCount2()]);
	}

	void setupProgressOffset(final ViewGroup container) {
		// The listener is one-shot: it removes itself on the first pre-draw, when sizes are known,
		// and sets the pull spinner's end position once. That position is the toolbar offset plus
		// the shadow height plus the list boundary padding; for example 168 + 6 + 12 gives 186 px.
		// Without a host the offset can't be read, so it only lets the frame draw.
		progressOffsetListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				container.getViewTreeObserver().removeOnPreDrawListener(this);
				if (host == null) {
					return true;
				}
				refreshLayout.setProgressViewOffset(false, 0,
						getToolbarOffset() + getContext().getResources()
								.getDimensionPixelSize(
										R.dimen.shadow_height) +
										getContext()
												.getResources()
												.getDimensionPixelSize(
														R.dimen.list_boundary_padding)
				);
				return true;
			}
		};
		container.getViewTreeObserver().addOnPreDrawListener(progressOffsetListener);
	}

	public void notifyDataChanged() {
		getAdapter2().notifyDataSetChanged();
	}

	@Override
	public void onPaymentConfirmed(Bundle bundle) {
		platesController.onPaymentConfirmed(bundle);
	}

	@Override
	public void onPaymentMethodSelected(PaymentMethod method, Bundle bundle) {
		platesController.onPaymentMethodSelected(method, bundle);
	}

	@Override
	public void onSelectionChanged(int in, int out,
			SelectionChangedReason selectionChangedReason, boolean fromUser) {
		// A positive in minus out while real select-all is active turns select-all mode off, so
		// the adapter stops treating the whole folder as selected once items leave the selection.
		int diff = in - out;
		if (diff > 0) {
			if (isRealSelectAll()) {
				getAdapter2().applySelectAllMode(false);
			}
		}
		// in 0 with out nonzero enters edit mode. Unless meta-thread edit is already active, an
		// avatar tap or a long click is logged with its reason and shows the tutorial; other
		// reasons enter silently. Example: in 0, out 1 from LONG_ITEM_CLICK enters edit mode, logs
		// LONG_ITEM_CLICK and shows the tutorial.
		if (in == 0 && out != 0) {
			enterEditMode(fromUser);
			if (!editTutorialShown) {
				switch (selectionChangedReason) {
					case AVATAR_CLICK:
						logEnablingEditMode2(EnablingEditModeReason.AVATAR_TAP);
						TutorialManager.getInstance(getContext()).show();
						break;
					case LONG_ITEM_CLICK:
						logEnablingEditMode2(EnablingEditModeReason.LONG_ITEM_CLICK);
						TutorialManager.getInstance(getContext())
								.show();
						break;
					default:
						break;
				}
			}
		} else if (in != 0 && out == 0) {
			setEditTutorialShown(false);
			exitEditModeWith(null, fromUser);

			switch (selectionChangedReason) {
				case AVATAR_CLICK:
				case LONG_ITEM_CLICK:
				case ITEM_CLICK:
					logDisablingEditMode2(DisablingEditModeReason.LAST_ITEM_CLICK);
					break;
				default:
					break;
			}
		} else {
			refreshFolderCounter();
		}
	}

	@Override
	public void onMessageClick(MailMessage mailMessage) {
		openMessage(mailMessage);
	}

	protected void clearNotification2(MailboxContext mailboxContext) {
		// Notifications are cleared only for this mailbox context's login and folder id.
		ClearNotificationParams params =
				new ClearNotificationParams.Builder(mailboxContext.getProfile()
						.getLogin()).setFolderId(mailboxContext.getFolderId()).build();
		NotificationHandler.from(getActivity())
				.clearNotification(params);
	}

	public boolean isEditState() {
		// Edit state holds if any of three is true: the meta-thread edit flag, a controller whose
		// mail adapter or meta-thread adapter has itemCount2 above zero, or a saved bundle that is
		// not yet cleared and carries the edit flag. The controller test reads the field, so a
		// null controller counts as not editing rather than being rebuilt.
		return editTutorialShown || (folderController != null && (getAdapter2().getItemCount2() >
				0 || getFolderController().getMetaThreadAdapter().getItemCount2() > 0)) ||
				(savedState != null && savedState.getBoolean(EXTRA_EDIT_STATE));
	}

	public void notifyAdapterChanged() {
		// Skipped while the list has no adapter; otherwise the banner hub tells its listeners that
		// the quick actions changed.
		if (recyclerView.getAdapter() != null) {
			BannerListenerHub messageAdapter = getBannerListenerHub();
			messageAdapter.notifyQuickActionsUpdated();
		}
	}

	public void updateEditUi() {
		// In edit state the quick actions and the action bar icon are refreshed, and
		// updateActionBarIcon also invalidates the menu; outside it only the menu is invalidated.
		// The counter is updated in both states.
		if (isEditState()) {
			notifyAdapterChanged();
			updateActionBarIcon();
		} else {
			invalidateMenu();
		}
		updateCounter();
	}

	public boolean hasMoreMessages() {
		// Compares the folder's message count on record with the adapter's selected weight; more
		// messages than that weight means there are some beyond it.
		return getCurrentFolder().getMessagesCount() > getAdapter2().getSelectedWeight();
	}

	public abstract String getTitleFor(int totalCount, int selectedCount);

	protected String getFolderName() {
		MailBoxFolder folder = getCurrentFolder();
		return folder != null ? folder.getName(getActivity()) : null;
	}

	@Override
	public void onThreadClick(MailThreadRepresentation threadRepresentation) {
		openMessage(threadRepresentation);
	}

	protected void resetSelection() {
		// Asks the controller to refresh its items; a pull-to-refresh reaches this through
		// resetSelectionState.
		getFolderController().refreshItems();
	}

	@Override
	public void onMetaThreadSelected(MetaThread thread) {
	}

	protected String getFolderAnalyticsName() {
		// Analytics value: "yes" for a meta folder, "no" for any other folder.
		return FolderTypes.isMetaFolder(getFolderId()) ? "yes" : "no";
	}

	protected boolean isSettingsEnabled() {
		return BaseSettingsActivity.isSettingsAllowed(getContext());
	}

	protected void exitEditModeWith(final DisablingEditModeReason disablingEditModeReason,
			boolean animated) {
		// A null reason skips logging; callers that log their own reason pass null so nothing is
		// logged twice. The host activity hears of the change before updateEditUi redraws the menu
		// and counter.
		if (disablingEditModeReason != null) {
			logDisablingEditMode2(disablingEditModeReason);
		}
		final Activity activity = getActivity();
		if (activity instanceof EnabledStateListener) {
			((EnabledStateListener) activity).onEnabledChanged(false);
		}
		updateEditUi();
	}

	boolean isInEditMode() {
		// Delegates to the host activity's hasNextMessage; setHeaderInfo drops the header unless
		// this is true. The cast relies on the check made in onAttach.
		return ((MailViewCallbacks) getActivity()).hasNextMessage();
	}

	/**
	 * The meta threads of the list, with their own selection.
	 */
	public MetaThreadsAdapter getMetaThreadsController() {
		return getFolderController().getMetaThreadAdapter();
	}

	public boolean isSelectAllMode() {
		return getAdapter2().isSelectAllActive();
	}

	/**
	 * Letters can be selected while the list is in edit mode.
	 */
	public boolean isSelectionEnabled() {
		return isEditState();
	}

	/**
	 * Archive takes the edit toolbar's place of delete, except in the trash, where deleting is
	 * the folder's own action.
	 */
	public boolean isArchiveInToolbar() {
		return !FolderTypes.isTrash(getFolderId());
	}

	/**
	 * The edit mode's title: the selected letters and meta threads out of the list's letters.
	 */
	public String getEditModeTitle() {
		return getTitleFor(getAdapter2().getItemCount(),
				getAdapter2().getSelectedCount() + getMetaThreadsController().getItemCount2());
	}

	protected final void logDisablingEditMode2(DisablingEditModeReason reason) {
		// The folder is sent as getFolderTypeName's value: a system folder's id, "user" or "null".
		MailAppDependencies.analytics(getContext()).logDisablingEditMode(reason.toString(), getFolderTypeName());
	}

	protected void cancelEdit() {
		// The selection and the meta-thread flag are cleared before exitEditModeWith, because its
		// updateEditUi reads isEditState to pick the menu it shows.
		getAdapter2().deselectAll();
		setEditTutorialShown(false);
		exitEditModeWith(DisablingEditModeReason.META_THREAD_CANCEL_EDIT, true);
	}

	protected final void logEnablingEditMode2(EnablingEditModeReason reason) {
		MailAppDependencies.analytics(getContext()).logEnablingEditMode(reason.toString(), getFolderTypeName());
	}

	/**
	 * Mirrors exitEditModeWith: optional logging, then the activity hears the enabled state before
	 * the edit UI is redrawn.
	 */
	protected void enterEditModeWith(final EnablingEditModeReason enablingEditModeReason,
			boolean animated) {
		if (enablingEditModeReason != null) {
			logEnablingEditMode2(enablingEditModeReason);
		}
		final Activity activity = getActivity();
		if (activity instanceof EnabledStateListener) {
			((EnabledStateListener) activity).onEnabledChanged(true);
		}
		updateEditUi();
	}

	protected void attachFolderAdapter(BaseFolderController<?, ?, ?> folderController) {
		// attachFolder assigns the field before calling this, so setHeaderInfo and
		// getBannerListenerHub see the new controller and don't fall into getFolderController's
		// rebuild. Header info that arrived while no controller existed is applied here, and a
		// saved bundle is replayed to the banner hub so restored quick-action state matches the
		// list.
		setHeaderInfo(pendingHeaderInfo);
		ViewTreeObserver observer = recyclerView.getViewTreeObserver();
		observer.addOnPreDrawListener(preDrawListener);
		getBannerListenerHub().addQuickActionListener(this);
		if (savedState != null) {
			getBannerListenerHub().notifyRestoreState(savedState);
		}
	}

	@Override
	public void pauseMailPlates() {
		platesController.onPause();
	}

	protected void detachFolderAdapter(BaseFolderController folderController) {
		// Undoes both registrations from attachFolderAdapter; releaseFolder calls it before
		// detaching the controller, so the old listeners never see the new controller.
		ViewTreeObserver observer = recyclerView.getViewTreeObserver();
		observer.removeOnPreDrawListener(preDrawListener);
		getBannerListenerHub().removeQuickActionListener(this);
	}

	protected void enterMetaThreadEdit() {
		// The flag is set first so isEditState is true during enterEditModeWith even with nothing
		// selected.
		setEditTutorialShown(true);
		enterEditModeWith(EnablingEditModeReason.META_THREAD_EDIT, true);
	}

	@Override
	public void onItemClick(MailItemHolder<OrderViewHolder, ? extends MailItem<?>> item) {
		onMailHeaderClick(item);
	}

	/**
	 * A tapped row opens its letter; screens add their reports around it.
	 */
	public void onMailHeaderClick(MailItemHolder<OrderViewHolder, ? extends MailItem<?>> header) {
		openMessage(header.getItem());
	}

	@Override
	public void startMailPlates() {
		platesController.onStart();
	}

	public long getFolderId() {
		// The folder comes from the shared data manager's current folder id, not from anything
		// stored in this fragment.
		return dataManager.getCurrentFolderId();
	}

	@Override
	public void onDataVisibilityChanged(boolean visible) {
		// The title and counter are refreshed only when the edit mode controller offers the spam
		// action.
		if (getEditModeController().isSpamActionAvailable()) {
			refreshFolderCounter();
		}
	}

	protected BannerListenerHub getBannerListenerHub() {
		return getBannerListenerHub(getFolderController());
	}

	/**
	 * The banners hub of the given controller's list; createFolder reads it from the controller it
	 * has just made, before the fragment holds that controller.
	 */
	protected BannerListenerHub getBannerListenerHub(BaseFolderController<?, ?, ?> controller) {
		// The hub is the state object of the composite adapter inside the controller's adapter
		// wrapper; both casts throw ClassCastException if the controller wraps anything else.
		CompositeAdapter adapter =
				(CompositeAdapter) controller.getAdapterWrapper().getWrappedAdapter();
		return (BannerListenerHub) adapter.getState();
	}

	protected void applyDeleteAction(String mailId) {
		// Like the other apply methods, this forwards to the edit mode controller and marks the
		// action taken, so the quick-action panel is not reported as closed without action.
		getEditModeController().requestRemoveFromTrash(mailId);
		actionTracker.markActionTaken();
	}

	List<String> getSelectedMailIds() {
		final List<String> mailIds;
		// Despite the name, this walks every entry from getMailItems and keeps the string ids of
		// those that are MailItem instances, in list order; other item types are skipped.
		List<? extends MailItem2<?>> items = getAdapter2().getMailItems();
		mailIds = new ArrayList<>(items.size());
		for (final MailItem2<?> item : items) {
			if (item instanceof MailItem) {
				mailIds.add(item.getId().toString());
			}
		}
		return mailIds;
	}

	protected abstract BaseFolderController<?, ?, ?> createFolder();

	protected void applyMarkOperation(MarkOperation operation, String mailId) {
		getEditModeController().markSelected(operation, mailId);
		actionTracker.markActionTaken();
	}

	List<String> getUnreadMailIds() {
		final List<String> mailIds;
		// Same walk as getSelectedMailIds, but it keeps only the MailItem entries that are unread.
		List<? extends MailItem2<?>> items = getAdapter2().getMailItems();
		mailIds = new ArrayList<>(items.size());
		for (final MailItem2<?> item : items) {
			if (item instanceof MailItem) {
				if (((MailItem<?>) item).isUnread()) {
					mailIds.add(item.getId().toString());
				}
			}
		}
		return mailIds;
	}

	protected void applyNoSpamAction(String mailId) {
		getEditModeController().requestMarkNoSpam(mailId);
		actionTracker.markActionTaken();
	}

	protected BaseFolderController<?, ?, ?> getFolderController() {
		// The rebuild runs through resetFolderController and attachFolder, which register
		// listeners on recyclerView and reload items, so this needs the view created in
		// onCreateView.
		if (folderController == null) {
			resetFolderController();
		}
		return folderController;
	}

	protected void applySpamAction(String mailId) {
		getEditModeController().requestMarkSpam(mailId);
		actionTracker.markActionTaken();
	}

	@Override
	public void onQuickActionHidden(ActionViewHolder holder) {
		// The activity hears of the hidden action first, when it listens. The tracker is then
		// reset: no action taken yet, and whether this holder is expandable.
		Activity activity = getActivity();
		if (activity instanceof BannerListenerHub.QuickActionListener) {
			BannerListenerHub.QuickActionListener actionListener = (BannerListenerHub.QuickActionListener) activity;
			actionListener.onQuickActionHidden(holder);
		}
		actionTracker.resetFor(holder);
	}

	@Override
	public void onQuickActionShown(ActionViewHolder holder) {
		Activity activity = getActivity();
		if (activity instanceof BannerListenerHub.QuickActionListener) {
			BannerListenerHub.QuickActionListener actionListener = (BannerListenerHub.QuickActionListener) activity;
			actionListener.onQuickActionShown(holder);
		}
		// Reports a close without action only when the tracker saw no action and its last reset
		// found an expandable holder.
		actionTracker.reportIfNotActed();
	}

	@Override
	public CounterDrawable getCounterDrawable() {
		// Built once. The toolbar gets it as a tag on that first call only, so if the activity or
		// toolbar is missing then, the tag is not set later.
		if (counterDrawable == null) {
			counterDrawable = createCounterDrawable();
			Activity activity = getActivity();
			Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
			if (toolbar != null) {
				toolbar.setTag(R.id.toolbar_counter_drawable_tag, counterDrawable);
			}
		}
		return counterDrawable;
	}

	private CounterDrawable createCounterDrawable() {
		return new CounterDrawable(getActivity());
	}

	protected void applyMoveAction(String mailId) {
		getEditModeController().requestMoveToFolder(mailId);
		actionTracker.markActionTaken();
	}

	protected MailBoxFolder getCurrentFolder() {
		// The lookup goes through the access error listener and can return null; getFolderName and
		// getFolderTypeName check for that.
		return dataManager.findFolder(new AccessCallBackHolder(getAccessErrorListener(), null),
				getFolderId());
	}

	protected void applyMoveToTrashAction(String mailId) {
		// Only the single mail id is moved; the empty list means no meta threads go along.
		getEditModeController().requestMoveToTrash(Collections.<MetaThread>emptyList(), mailId);
		actionTracker.markActionTaken();
	}

	protected abstract boolean isShowMetaThread();

	protected EditModeController getEditModeController() {
		return getFolderController().getEditModeController();
	}

	protected void resetSelectionState() {
		resetSelection();
	}

	public HeaderInfo applyHeaderFactory(HeaderInfo currentInfo, EditorFactory factory) {
		// The InfoFactory is created on first use with the controller current at that time.
		return getInfoFactory().apply(currentInfo, factory);
	}

	private <T extends MailItem2<?>> HeaderInfo getHeaderInfo(BaseFolderController<T, ?, ?> baseFolderController,
			MailItem<?> item) {
		// The raw cast drops the controller's item type so a MailItem can be passed to its typed
		// getHeaderInfo.
		return ((BaseFolderController) baseFolderController).getHeaderInfo((MailItem2<?>) item);
	}

	public CommonDataManager getDataManager() {
		return dataManager;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The edit menu is inflated only in edit state; outside it no items are inflated here, and
		// only the icon tints are updated.
		if (isEditState()) {
			getEditModeController().inflateMenu(menu, inflater);
		} else {
			getEditModeController().updateIconTints();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout comes from the subclass; the swipe spinner takes four scheme colors and a
		// popup background color.
		View v = inflater.inflate(getLayoutRes(), container, false);
		ViewGroup group = container;
		rootView = v;
		refreshLayout = v.findViewById(R.id.swipe);
		Context context = container.getContext();
		refreshLayout.setColorSchemeColors(
				ContextCompat.getColor(context, R.color.swipe1),
				ContextCompat.getColor(context, R.color.swipe2),
				ContextCompat.getColor(context, R.color.swipe3),
				ContextCompat.getColor(context, R.color.swipe4));

		refreshLayout.setProgressBackgroundColorSchemeColor(
				ContextCompat.getColor(context, R.color.bg_popup));

		recyclerView = v.findViewById(R.id.recycler_view);
		LOG.d("onCreateView , mRecyclerView = " + recyclerView);

		// Change animations and predictive animations are both off, so a rebound row is redrawn in
		// place rather than cross-faded or animated from a guessed layout.
		recyclerView.setHasFixedSize(true);
		final SimpleItemAnimator itemAnimator = new SimpleAnimation();
		itemAnimator.setSupportsChangeAnimations(false);
		recyclerView.setItemAnimator(itemAnimator);
		recyclerView.addItemDecoration(itemDecoration);
		layoutManager = new LinearLayoutManager(getActivity()) {
			@Override
			public boolean supportsPredictiveItemAnimations() {
				return false;
			}
		};
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		((MailList) recyclerView).setCallback(selectionCallback);
		// attachFolder runs after recyclerView and layoutManager are set, because
		// attachFolderAdapter registers on recyclerView's tree observer.
		attachFolder();
		rootGroup = group;
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the progress listener, which may already have removed itself after its first
		// pre-draw, and then releases the controller together with its listeners.
		rootGroup.getViewTreeObserver().removeOnPreDrawListener(progressOffsetListener);
		rootGroup = null;
		releaseFolder();
	}

	private void releaseFolder() {
		// Detaches the listeners, then the controller, then clears the field; with no controller
		// it does nothing, so calling it twice is harmless.
		BaseFolderController<?, ?, ?> folderController = this.folderController;
		if (folderController != null) {
			detachFolderAdapter(folderController);
			folderController.detach();
			this.folderController = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so a late callback finds no host; setupProgressOffset's listener checks for
		// this.
		host = null;
	}

	private void enterEditMode(boolean animated) {
		enterEditModeWith(null, animated);
		// Besides the edit-mode change, the list analytics records that edit mode was entered,
		// with the meta-folder flag.
		MailAppDependencies.analytics(getContext()).enableEditModeWithMessageListAnalytic(getFolderAnalyticsName());
	}

	@Override
	public boolean onBackPressed() {
		// In edit state the back press is consumed and leaves edit mode; returning false lets the
		// host handle back normally.
		if (isEditState()) {
			logDisablingEditMode2(DisablingEditModeReason.SYSTEM_BACK_BUTTON);
			exitEditMode();
			return true;
		}
		return false;
	}

	protected void exitEditMode() {
		// Clears the meta-thread flag, the mail selection and the meta-thread selection before
		// exitEditModeWith, so its updateEditUi sees non-edit state.
		setEditTutorialShown(false);
		getAdapter2().deselectAll();
		getFolderController().getMetaThreadAdapter().clearSelection();
		exitEditModeWith(null, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// In edit state the edit mode controller gets the item first. If handling it ended edit
		// state, the select-all toggle is logged as TOOLBAR_UNSELECT_ALL and any other item as
		// ACTION_PERFORMED.
		if (isEditState() && getEditModeController().onMenuItemSelected(item)) {
			if(!isEditState()){
				if (item.getItemId() == R.id.toolbar_action_select_all) {
					logDisablingEditMode2(DisablingEditModeReason.TOOLBAR_UNSELECT_ALL);
				} else {
					logDisablingEditMode2(DisablingEditModeReason.ACTION_PERFORMED);
				}
			}
			return true;
		}
		// Home leaves edit mode when editing and otherwise asks the host to close the list.
		if (item.getItemId() == android.R.id.home) {
			if (isEditState()) {
				logDisablingEditMode2(DisablingEditModeReason.SOFT_BACK_BUTTON);
				exitEditMode();
			} else {
				host.onClosed();
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		((TopBarHost) getActivity()).getTitleBarState().unregister(createPrefetchObserver());
		if (scrollListener != null) {
			scrollListener.cancelPrefetch();
			recyclerView.removeOnScrollListener(scrollListener);
		}

		super.onPause();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		if (isEditState()) {
			getEditModeController().updateMenu(menu);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new scroll listener is made on each resume and registers the prefetch condition again.
		// The list rebinds once on its next frame, and periodic and full sync are stopped while
		// the list is shown; the controller field is read directly here, so onCreateView must have
		// created it.
		scrollListener = createScrollListener();
		recyclerView.addOnScrollListener(scrollListener);
		addPreDrawRefresh();
		setMenuVisibility(true);
		MailboxSyncController controller =
				MailboxSyncController.getInstance(folderController.getContext());
		controller.getPeriodicSync().stop();
		controller.getFullSync().stop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The edit flag stores isEditState's value, which includes the meta-thread flag. The
		// meta-thread adapter, the thread adapter when present, the banner hub and the analytics
		// each save under their own keys in the same bundle.
		outState.putBoolean(EXTRA_EDIT_STATE, isEditState());
		outState.putBoolean(EXTRA_META_THREAD_EDIT_TUTORIAL, editTutorialShown);
		outState.putBoolean(EXTRA_EDIT_STATE_SELECT_ALL, getAdapter2().isSelectionMode());
		outState.putBoolean(EXTRA_REAL_EDIT_STATE_SELECT_ALL, getAdapter2().isSelectAllActive());
		outState.putSerializable(EXTRA_SELECTED_STATE,
				getFolderController().getAdapter().getSelectionState());
		BaseFolderController<?, ?, ?> controller = getFolderController();
		controller.getMetaThreadAdapter().saveState(outState);
		if (controller instanceof ThreadController) {
			((ThreadController) controller).getThreadAdapter().saveState(outState);
		}
		getBannerListenerHub().notifySaveState(outState);
		listAnalytics.saveState(outState);
	}

	private boolean isRealSelectAll() {
		// Select-all counts as real only in edit state, and FolderCounterEvent then counts the
		// whole folder as selected.
		return isEditState() && getAdapter2().isSelectAllActive();
	}

	/**
	 * Made once and cached, so register and unregister receive the same object.
	 */
	PrefetchCondition createPrefetchObserver() {
		if (prefetchCondition == null) {
			prefetchCondition = new PrefetchCondition() {
				@Override
				public boolean canPrefetch() {
					// Prefetch is allowed only outside edit state, away from the top of the list,
					// and while the last item is not on screen.
					return !(isEditState() || isAtTop(recyclerView)) && !isLastItemVisible(
							recyclerView);
				}

				public boolean isLastItemVisible(RecyclerView recyclerView) {
					// The last attached child must hold the adapter's last position, and that
					// position's view type must be nonzero. Example: with 50 items, a last child
					// at position 49 whose type is 2 counts as visible, while the same child with
					// type 0 does not.
					final View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

					boolean hasChild =
							(lastChild != null) && (recyclerView.getChildViewHolder(
									lastChild).getPosition() ==
									(recyclerView.getAdapter().getItemCount() - 1));
					int itemViewType = recyclerView.getAdapter()
							.getItemViewType(recyclerView.getAdapter().getItemCount() - 1);

					return hasChild && (itemViewType != 0);
				}

				public boolean isAtTop(RecyclerView recyclerView) {
					View firstChild = recyclerView.getChildAt(0);
					// An empty adapter, no attached children, or a first child at position 0 all
					// count as being at the top.
					return recyclerView.getAdapter().getItemCount() == 0 || firstChild == null ||
							recyclerView.getChildViewHolder(firstChild).getPosition() == 0;
				}
			};
		}
		return prefetchCondition;
	}

	private SnippetsScrollListener createScrollListener() {
		// The prefetch condition is registered with the title bar's scroll host, and the new
		// listener is given the same host.
		final TopBarHost activity = (TopBarHost) getActivity();
		ScrollHost scrollHost = activity.getTitleBarState();
		scrollHost.register(createPrefetchObserver());
		return new SnippetsScrollListener(getContext(), scrollHost);
	}

	protected void addPreDrawRefresh() {
		// One-shot: it removes itself on the next pre-draw and rebinds every row, unless the
		// controller has been released by then.
		rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				rootView.getViewTreeObserver().removeOnPreDrawListener(this);
				if (folderController != null) {
					getAdapter2().notifyDataSetChanged();
				}
				return true;
			}
		});
	}

	protected View findCoordinatorLayout() {
		return getActivity().findViewById(R.id.coordinator_layout);
	}

	public SwipeRefreshLayout getSwipeRefresh() {
		return refreshLayout;
	}

	protected abstract int getLayoutRes();

	/**
	 * savedState is assigned before restoreEditState, which reads it, and editTutorialShown is
	 * restored before it feeds the edit-mode decision below. listAnalytics comes from onAttach.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			savedState = savedInstanceState;
			editTutorialShown = savedInstanceState.getBoolean(EXTRA_META_THREAD_EDIT_TUTORIAL);
			restoreEditState();
			listAnalytics.restoreState(savedInstanceState);
			BaseFolderController<?, ?, ?> controller = getFolderController();
			if (controller instanceof ThreadController) {
				((ThreadController) controller).getThreadAdapter().restoreState(savedInstanceState);
			}
		}
		// The same test as isEditState, without the saved flag. Edit mode is always entered or
		// exited explicitly here, so the activity and the menu match the restored selection either
		// way.
		boolean enterEditMode = editTutorialShown || getFolderController().getAdapter()
				.getItemCount2() > 0 || getFolderController().getMetaThreadAdapter()
				.getItemCount2() > 0;
		if (enterEditMode) {
			enterEditModeWith(null, true);
		} else {
			exitEditModeWith(null, true);
		}
	}

	protected int getToolbarOffset() {
		// The host's current index is used as a pixel offset; it needs an attached host.
		return host.getCurrentIndex();
	}

	protected void restoreEditState() {
		if (savedState != null) {
			// EXTRA_EDIT_STATE_SELECT_ALL holds the adapter's selection mode and selects
			// restoreSelection; otherwise a saved edit flag selects applySelectionState. The
			// meta-thread state and the real select-all flag are restored in every case.
			boolean selectAll = savedState.getBoolean(EXTRA_EDIT_STATE_SELECT_ALL);
			boolean realSelectALl = savedState.getBoolean(EXTRA_REAL_EDIT_STATE_SELECT_ALL);
			boolean editState = savedState.getBoolean(EXTRA_EDIT_STATE);
			BaseMailMessagesAdapter.StateList stateList =
					(BaseMailMessagesAdapter.StateList) savedState.getSerializable(EXTRA_SELECTED_STATE);
			BaseMailMessagesAdapter adapter = getAdapter2();
			boolean restored = false;
			if (selectAll) {
				restored = adapter.restoreSelection(stateList);
			} else if (editState) {
				restored = adapter.applySelectionState(stateList);
			}
			getFolderController().getMetaThreadAdapter().restoreState(savedState);
			adapter.setSelectAllMode(realSelectALl);
			// savedState is cleared only when a selection was really restored. Example: edit flag
			// true but nothing applied leaves it set, so isEditState keeps reporting edit mode
			// from the bundle.
			if (restored) {
				getAdapter2().notifyDataSetChanged();
				savedState = null;
			}
		}
	}

	@SuppressLint("RestrictedApi")
	protected void updateActionBarIcon() {
		final Activity activity = getActivity();
		if (activity != null) {
			if (activity instanceof DrawableListener) {
				ToolbarConfiguration configuration = this.getToolbarManager().getToolbarConfiguration();
				Drawable icon = AppCompatResources.getDrawable(activity, configuration.getIconRes());
				if (icon != null) {
					icon.setTint(configuration.getTintColor(false));
				}
				((DrawableListener) activity).setBackground(icon);
			}
			((AppCompatActivity) activity).getSupportActionBar()
					.invalidateOptionsMenu();
		}
	}

	protected abstract ToolbarManager getToolbarManager();

	private void openMessage(MailItem<?> messageInfo) {
		// Reads the controller field directly. The controller turns the item into header info, and
		// the host receives it inside a GetMessageEvent whose flag is false.
		HeaderInfo headerInfo = getHeaderInfo(this.folderController, messageInfo);
		MailViewFragment.GetMessageEvent getMessageEvent =
				new MailViewFragment.GetMessageEvent(this, headerInfo, false);
		host.onMessageReceived(getMessageEvent);
	}

	protected String getFolderTypeName() {
		MailBoxFolder folder = getCurrentFolder();
		// A system folder gives its id as text, a user folder gives "user", and no folder gives
		// "null". Example: a system folder with id 3 gives "3".
		return folder != null ? folder.isSystem() ? String.valueOf(folder.getId()) : "user" : "null";
	}

	protected void setCounter(long counter) {
		// Sets the count on the drawable, creating it first if needed, and also tags the toolbar
		// with the value under R.id.counter as a boxed Long.
		getCounterDrawable().setCount(counter);

		Activity activity = getActivity();
		Toolbar toolbar = activity == null ? null : (Toolbar) activity.findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTag(R.id.counter, counter);
		}
	}

	protected void setRefreshListener() {
		refreshLayout.setOnRefreshListener(getRefreshListener());
	}

	@Override
	public void onSaveState(Bundle outState) {
		platesController.onSaveState(outState);
	}

	private void attachFolder() {
		// The old controller is detached first, so its listeners never stay registered next to the
		// new controller's. The new one is assigned before attaching and only then asked to reload
		// its items.
		releaseFolder();
		folderController = createFolder();
		attachFolderAdapter(folderController);
		folderController.reloadItemsEvent();
	}

	protected List<MailBoxFolder> getSelectedFolders() {
		List<MailBoxFolder> folders;
		// Select-all mode stands for the whole current folder; any other selection adds no
		// folders.
		if (getAdapter2().isSelectAllActive()) {
			folders = Collections.singletonList(getCurrentFolder());
		} else {
			folders = Collections.emptyList();
		}
		return folders;
	}

	public void setHeaderInfo(HeaderInfo headerInfo) {
		// While no controller exists the header is kept and applied later by attachFolderAdapter.
		// Once one exists, the pending value is cleared and the adapter gets null unless
		// isInEditMode is true.
		if (folderController == null) {
			pendingHeaderInfo = headerInfo;
		} else {
			pendingHeaderInfo = null;
			if (!isInEditMode()) {
				headerInfo = null;
			}
			folderController.getAdapter().setHeaderInfo(headerInfo);
		}
	}

	private InfoFactory getInfoFactory() {
		if (infoFactory == null) {
			infoFactory = new InfoFactory(getFolderController());
		}
		return infoFactory;
	}

	private void setEditTutorialShown(boolean editTutorialShown) {
		this.editTutorialShown = editTutorialShown;
	}

	@Override
	public void onAttach(Activity activity) {
		// Both activity casts are checked first, and toolbarHost is set before super.onAttach. The
		// plates controller is built last, after the fragment has an activity for requireActivity.
		CastUtils.checkedCastTo(activity, ToolbarConfigurationProvider.class);
		toolbarHost = (ToolbarConfigurationProvider) activity;
		super.onAttach(activity);
		dataManager = ((MailApplication) activity.getApplicationContext()).getDataManager();
		visibleIdsCollector = new VisibleIdsCollector();
		CastUtils.checkedCastTo(activity, MailViewCallbacks.class);
		host = (MailViewCallbacks) activity;
		listAnalytics = new MailsListAnalytics(activity);
		prefetchDelay = ConfigurationRepository.getInstance(activity).getConfiguration().getPrefetcherDelayConfig();
		platesController = new MailPlatesController<>(
				this,
				requireActivity(),
				InteractorObtainerProvider.from(this),
				getPresenterAccessor(activity));
	}

	/**
	 * The maker of this list's loader; a list loads through a MailListLoader unless a screen
	 * gives another.
	 */
	public LoaderFactory<?> createLoaderFactory() {
		// Subclasses override this to give their own loader factory.
		return new LoaderFactory.Default<>();
	}

	/**
	 * The host activity's interactor accessor, through which the screen's operations reach the
	 * mailbox content.
	 */
	public InteractorAccessor getAccessor() {
		return getPresenterAccessor(requireActivity());
	}

	/**
	 * The activity must be a TextListener; the cast throws otherwise.
	 */
	public void setTitle(String title) {
		((TextListener) getActivity()).onTextEntered(title);
	}

	/**
	 * The screen this list fills, or null while detached.
	 */
	protected ScreenHost getScreenHost() {
		final Activity activity = getActivity();
		// A new ScreenHost is built on each call from the current activity.
		return activity == null ? null : new ScreenHost(activity);
	}

	public MailViewCallbacks getMailViewHost() {
		return host;
	}

	MailboxSource getClickListenerFactory() {
		return clickListenerFactory;
	}

	protected void updateTitleAndCounter(final int messages, final int selected) {
		// Both counts go to the subclass's getTitleFor, and the activity's menu is then
		// invalidated.
		applyActionBar(getTitleFor(messages, selected));
		//noinspection ConstantConditions
		getActivity().invalidateOptionsMenu();
	}

	public Drawable getBackgroundDrawable() {
		return getToolbarManager().getToolbarConfiguration().getBackground(this);
	}

	protected void applyActionBar(String title) {
		// The display options set only the title and home-as-up, so the blank custom view is set
		// but not shown, since DISPLAY_SHOW_CUSTOM is absent.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setTitle(title);
		actionBar.setCustomView(new View(getActivity()));
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.getCustomView().invalidate();
		actionBar.invalidateOptionsMenu();
	}

	public boolean isSyncEnabled() {
		return dataManager.isSyncAllowed();
	}

	protected int getFolderCounter(long folderId) {
		// The counter is read from the event right after dispatch; its int field starts at 0.
		GetOrangeFolderCounterEvent event = new GetOrangeFolderCounterEvent(this, folderId);
		getEventDispatcher().dispatch(event);
		return event.getCounter();
	}

	protected void invalidateMenu() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		if (activity != null) {
			activity.invalidateOptionsMenu();
		}
	}

	@Override
	public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
		// A result that arrives without a view is ignored. Google Pay results go only to the
		// plates controller.
		if (rootView == null) {
			return;
		}
		if (requestCode == RequestCode.GOOGLE_PAY) {
			platesController.onActivityResult(resultCode, data);
			return;
		}
		// On success, a selection left from edit state is cleared first. Results that map to an
		// EntityAction go to the activity's ResultCallback; archive also shows a toast, using the
		// activity as snackbar host when it is a SnackbarController, and move and spam log that
		// edit mode ended by an action.
		if (resultCode == Activity.RESULT_OK) {
			if (isEditState()) {
				getAdapter2().deselectAll();
				getFolderController().getMetaThreadAdapter().clearSelection();
			}
			BaseDialogFragment.ResultCallback callback;
			EntityAction action = EntityAction.from(requestCode);
			if (action != null) {
				if ((callback = (BaseDialogFragment.ResultCallback) getActivity()) != null) {
					callback.handleResult(requestCode, resultCode, data);
					if (action == EntityAction.ARCHIVE) {
						ToastFeedback.obtain(getContext()).createBuilder()
								.setSnackbar(getActivity() instanceof SnackbarController ?
										((SnackbarController) getActivity()) : null)
								.setMessage(R.string.message_archived)
								.show();
					}
					if (action == EntityAction.MOVE || action == EntityAction.SPAM) {
						logDisablingEditMode2(DisablingEditModeReason.ACTION_PERFORMED);
					}
				} else {
					// With no activity to receive the result, a MetaDataException is thrown
					// carrying the metadata list from the result intent.
					IllegalStateException exception =
							new MetaDataException(data.getStringArrayListExtra("state_meta_data_key"));
					throw exception;
				}
			}
		}
		// Every path that did not return early, including non-OK results, reaches the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	final void resetFolderController() {
		// The old controller stops receiving events before attachFolder detaches it and builds a
		// replacement.
		BaseFolderController<?, ?, ?> controller = folderController;
		if (controller != null) {
			controller.unsubscribeEvent();
		}
		attachFolder();
	}

	/**
	 * Its message is its toString, which appends the metadata list to the exception's standard
	 * text.
	 */
	private static class MetaDataException extends IllegalStateException {
		private static final long serialVersionUID = -1787818555918605528L;

		private final List<String> mMetaData;

		@Override
		public String getMessage() {
			return toString();
		}

		@Override
		public String toString() {
			return super.toString() + " MetaData : " + Arrays.toString(mMetaData.toArray());
		}

		private MetaDataException(List<String> metaData) {
			mMetaData = metaData;
		}
	}

	/**
	 * onMailClick applies the spam action through applySpamAction.
	 */
	public class ArchiveActionListener extends MailClickListener {

		public ArchiveActionListener(String mailId) {
			super(mailId);
		}

		@Override
		public void onMailClick(String mailId) {
			applySpamAction(mailId);
		}
	}

	/**
	 * onMailClick moves the letter through applyMoveAction.
	 */
	public final class FlagActionListener extends MailClickListener {
		public FlagActionListener(String mailId) {
			super(mailId);
		}

		@Override
		public void onMailClick(String mailId) {
			applyMoveAction(mailId);
		}
	}

	/**
	 * Delete and move-to-trash both count as an action taken for the quick-action tracker.
	 */
	public final class FolderActionListener extends MailClickListener {
		public FolderActionListener(String mailId) {
			super(mailId);
		}

		@Override
		public void onMailClick(String mailId) {
			// This one folder id routes to applyDeleteAction; every other folder routes to
			// applyMoveToTrashAction.
			if (MailsAbstractFragment.this.getFolderId() == 500002L) {
				applyDeleteAction(mailId);
			} else {
				applyMoveToTrashAction(mailId);
			}
		}
	}

	/**
	 * Archives through the edit mode controller without marking the action tracker, unlike the
	 * apply methods.
	 */
	public class MarkAsReadListener extends MailClickListener {

		public MarkAsReadListener(String mailId) {
			super(mailId);
		}

		@Override
		public void onMailClick(String mailId) {
			getEditModeController().requestArchive(mailId);
		}
	}

	/**
	 * Carries one MarkOperation and applies it to the letter with applyMarkOperation.
	 */
	public class MarkOperationListener extends MailClickListener {

		private final MarkOperation operation;

		public MarkOperationListener(MarkOperation operation, String mailId) {
			super(mailId);
			this.operation = operation;
		}

		@Override
		public void onMailClick(String mailId) {
			applyMarkOperation(operation, mailId);
		}
	}

	/**
	 * Opens the write screen with the action (reply or forward) on the row's letter.
	 */
	public class WriteListener extends MailClickListener {

		private final int action;

		/**
		 * The constructor is private, so only this fragment's code, here its listener factory, can
		 * create one.
		 */
		private WriteListener(int action, String mailId) {
			super(mailId);
			this.action = action;
		}

		@Override
		public void onMailClick(String mailId) {
			NewMailParameters.Builder builder = new NewMailParameters.Builder();
			// Finds the row's MailItem in the adapter, turns it into header info and passes it to
			// the write screen as a Parcelable extra.
			builder.setHeaderInfo(getHeaderInfo(getFolderController(), getFolderController().getAdapter().findItemOfType(MailItem.class, mailId)));
			Intent intent = WriteActivity.createIntent(getContext(), action);
			intent.putExtra("extra_new_mail_params", (Parcelable) builder.build());
			startActivity(intent);
		}
	}

	/**
	 * onMailClick applies the no-spam action through applyNoSpamAction.
	 */
	public class ReadStateListener extends MailClickListener {
		private ReadStateListener(String mailId) {
			super(mailId);
		}

		@Override
		public void onMailClick(String mailId) {
			applyNoSpamAction(mailId);
		}
	}

	/**
	 * Checks that the row's letter still exists before acting, so a click on a listener bound to a
	 * removed row does nothing.
	 */
	public abstract class MailClickListener implements View.OnClickListener {
		private String mailId;

		public MailClickListener(String mailId) {
			// A null id is rejected here, so onMailClick always receives a non-null id.
			if (mailId == null) {
				throw new IllegalArgumentException("mailId is empty");
			}
			this.mailId = mailId;
		}

		private boolean hasItem() {
			return getFolderController().getAdapter().findItemOfType(MailItem.class, mailId) != null;
		}

		@Override
		public void onClick(View v) {
			if (hasItem()) {
				onMailClick(mailId);
			}
		}

		public abstract void onMailClick(String mailId);
	}

	/**
	 * Logs an item holder as its list position in text form.
	 */
	public static class ItemLogEvaluator
			implements LogEvaluator<MailItemHolder<OrderViewHolder, ? extends MailItem<?>>> {
		@Override
		public String evaluate(MailItemHolder<OrderViewHolder, ? extends MailItem<?>> logValue) {
			return String.valueOf(logValue.getListPosition());
		}
	}

	/**
	 * Reset when a quick action is hidden and checked when one is shown; every apply method sets
	 * actionTaken in between.
	 */
	class ActionTracker {
		private boolean actionTaken;
		private boolean expandable;

		boolean isActionTaken() {
			return actionTaken;
		}

		void markActionTaken() {
			actionTaken = true;
		}

		void reportIfNotActed() {
			if (!actionTaken && expandable) {
				MailAppDependencies.analytics(getContext()).onClosedWithoutAction(getFolderAnalyticsName());
			}
		}

		void resetFor(ActionViewHolder holder) {
			actionTaken = false;
			expandable = getAdapter2().isExpandableHolder(holder);
		}
	}

	/**
	 * Does nothing once the fragment is no longer added; otherwise it asks the data manager to
	 * prefetch snippets for the mail rows now on screen.
	 */
	private class DelayedSnippetsPrefetch implements Runnable {
		@Override
		public void run() {
			if (isAdded()) {
				List<String> ids = visibleIdsCollector.collectVisibleIds(getRecyclerView());
				dataManager.prefetchSnippets(ids);
			}
		}
	}

	/**
	 * Starts an immediate sync. When offline the spinner is stopped at once; otherwise it keeps
	 * running. The selection is then reset, and notifications for the current profile's folder are
	 * cleared.
	 */
	protected class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		@Override
		public void onRefresh() {
			notifyAdapterChanged();
			MailboxSyncController.getInstance(getContext().getApplicationContext()).getImmediateSync().start();
			if (!ConnectivityChecker.isConnected(getContext())) {
				refreshLayout.setRefreshing(false);
			}
			resetSelectionState();
			clearNotification2(dataManager.getCurrentProfile());
		}
	}

	/**
	 * In edit state with real select-all, total is the folder's message count and selected is that
	 * count plus the selected meta threads. Example: 120 messages and 2 selected meta threads give
	 * 120 and 122. Otherwise selected is the adapter's itemCount2. Outside edit state the folder
	 * info is shown, and the folder name is set as the title in both cases.
	 */
	private static class FolderCounterEvent extends FragmentAccessEvent<MailsAbstractFragment,
			AccessCallHandler> {

		private static final long serialVersionUID = -1734998905594454374L;

		protected FolderCounterEvent(MailsAbstractFragment owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			final CommonDataManager dataManager = getDataManagerOrThrow();
			dataManager.prepare();
			final MailBoxFolder folderInfo =
					dataManager.findFolder(accessCallBackHolder, dataManager.getCurrentFolderId());
			// No folder means nothing to show; the event still completes, so it is removed.
			if (folderInfo == null) {
				this.onEventComplete();
				return;
			}
			MailsAbstractFragment fragment = getOwnerOrThrow();
			if (fragment.getActivity() != null) {
				if (fragment.isEditState()) {
					int total;
					int selected;
					if (fragment.isRealSelectAll()) {
						total = folderInfo.getMessagesCount();
						selected = folderInfo.getMessagesCount()
								+ fragment.getAdapter2().findItemsOfType(
										MetaThread.class,
										Arrays.asList(fragment.getSelectedIdsArray())).size();
					} else {
						total = folderInfo.getMessagesCount();
						selected = fragment.getAdapter2().getItemCount2();
					}
					fragment.updateTitleAndCounter(total, selected);
				} else {
					fragment.showFolderInfo(folderInfo);
				}
				fragment.setTitle(fragment.getFolderName());
			}
			LOG.d("remove access event " + this);
			this.onEventComplete();
		}

		@Override
		protected AccessCallHandler getCallHandler(MailsAbstractFragment owner) {
			return new AccessCallHandler();
		}
	}

	/**
	 * Only one delayed prefetch is pending at a time. An idle list schedules one; any other scroll
	 * state cancels it and refreshes the quick actions. Visible messages go to analytics on every
	 * state change.
	 */
	private class SnippetsScrollListener extends PrefetchScrollListener {

		private DelayedSnippetsPrefetch pendingPrefetch;

		SnippetsScrollListener(Context context, ScrollHost host) {
			super(context, host);
		}

		private void schedulePrefetch(RecyclerView recyclerView) {
			cancelPrefetch();
			pendingPrefetch = new DelayedSnippetsPrefetch();
			// The delay comes from configuration per folder. Example: a 300 ms delay for this
			// folder runs the prefetch 300 ms after scrolling stops, unless scrolling starts again
			// first.
			long delay = prefetchDelay.getDelayFor(MailsAbstractFragment.this.getFolderId());
			recyclerView.postDelayed(pendingPrefetch, delay);
		}

		void cancelPrefetch() {
			if (MailsAbstractFragment.this.getRecyclerView() != null && pendingPrefetch != null) {
				MailsAbstractFragment.this.getRecyclerView().removeCallbacks(pendingPrefetch);
			}
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (recyclerView.getAdapter() != null) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					schedulePrefetch(recyclerView);
				} else {
					cancelPrefetch();
					MailsAbstractFragment.this.notifyAdapterChanged();
				}
				listAnalytics.trackVisibleMessages(recyclerView, MailsAbstractFragment.this.getAdapter2());
			}
		}
	}

	/**
	 * Collects mail message ids from the attached MailItemHolder children in child order; other
	 * holders such as banners are skipped.
	 */
	public static class VisibleIdsCollector {
		public List<String> collectVisibleIds(RecyclerView recyclerView) {
			List<String> result = new ArrayList<>();
			for (int i = 0; i < recyclerView.getChildCount(); i++) {
				View view = recyclerView.getChildAt(i);
				RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
				if (holder instanceof MailItemHolder) {
					result.add(((MailItemHolder) holder).getItem().getMailMessageId());
				}
			}
			return result;
		}
	}


	/**
	 * Counts one folder's messages, with the id fixed when the event is made; when access is
	 * denied, the owner's adapter is cleared.
	 */
	protected static class GetOrangeFolderCounterEvent
			extends FragmentAccessEvent<MailsAbstractFragment, AccessCallHandler> {

		private static final long serialVersionUID = 6482791130592544109L;

		private int counter;
		private final long mFolderId;

		protected GetOrangeFolderCounterEvent(MailsAbstractFragment owner, long folderId) {
			super(owner);
			mFolderId = folderId;
		}

		@Override
		public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
			counter = getDataManagerOrThrow().countMessages(accessCallBackHolder, mFolderId);
			onEventComplete();
		}

		protected int getCounter() {
			return counter;
		}

		@Override
		public void onAccessDenied() {
			MailsAbstractFragment fragment = getOwner();
			if (fragment != null) {
				fragment.getAdapter2().clear2();
			}
		}

		@Override
		protected AccessCallHandler getCallHandler(MailsAbstractFragment owner) {
			return new AccessCallHandler();
		}
	}

	/**
	 * access runs this event as an AccessCheckedAction; its run builds clear params from the
	 * current login, lets the subclass add to them, and clears the notifications. It does nothing
	 * when the owner or the data manager is gone.
	 */
	protected abstract static class BaseResetPushNotificationsEvent<T extends MailsAbstractFragment>
			extends FragmentAccessEvent<T, AccessCallHandler>
			implements EditorRequest.AccessAction {

		private static final long serialVersionUID = 7996808861722644763L;

		protected BaseResetPushNotificationsEvent(T owner) {
			super(owner);
		}

		@Override
		public void access(AccessCallBackHolder holder) throws AccessibilityException {
			final Context context = ((MailsAbstractFragment) getOwnerOrThrow()).getActivity();
			final CommonDataManager dataManager = getDataManagerOrThrow();
			new AccessCheckedAction<>(context, dataManager).doAction(this);
			onEventComplete();
		}

		@Override
		public void run() {
			T owner = getOwner();
			CommonDataManager dataManager = getDataManager();
			if (owner != null && dataManager != null) {
				String login = dataManager.getCurrentProfile().getProfile().getLogin();
				ClearNotificationParams.Builder builder = new ClearNotificationParams.Builder(login);
				appendClearPushParams(builder, dataManager, owner);
				NotificationHandler.from(owner.getActivity()).clearNotification(builder.build());
			}
		}

		@Override
		protected AccessCallHandler getCallHandler(T owner) {
			return new AccessCallHandler();
		}

		protected abstract void appendClearPushParams(ClearNotificationParams.Builder builder,
				CommonDataManager dataManager,
				T owner);
	}
}
