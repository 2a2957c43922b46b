/*
 * Shows one mail thread as a header with the thread's flag, read state and overflow actions above
 * a list of its letters, loaded through a ThreadController made in createFolderPresenter. The
 * ThreadModel lives in the fragment arguments under "thread_model" and is replaced there when
 * showThread delivers a newer one; flag, read, spam, move, archive and delete go to
 * ThreadMarkPresenterImpl with the thread id. Header flag clicks, the header popup and toolbar
 * items reach the fragment through ThreadEditActionLogger wrappers, so those actions are logged
 * first. Results from mail and thread screens trigger a recount of the thread's letters in
 * ordinary folders, which can close the screen and hand any undo back to the opener.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailItemsData;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.EventFactory;
import ru.pelraro.logic.event.LoadRepresentationEvent;
import ru.pelraro.logic.folders.BaseFolderController;
import ru.pelraro.logic.folders.ThreadController;
import ru.pelraro.portal.SessionCallbacks;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.ui.DrawableListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.fragments.ActionMenuBuilder;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.ui.fragments.adapter.SelectableMailItemsAdapter;
import ru.pelraro.ui.fragments.adapter.ThreadHeaderAdapter;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;
import ru.pelraro.ui.fragments.view.ThreadActionHandler;
import ru.pelraro.ui.fragments.view.ThreadActionMenuFactory;
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow;
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.ui.fragments.view.toolbar.themes.AppearanceHolder;
import ru.pelraro.ui.fragments.view.toolbar.themes.FastReplyResolver;
import ru.pelraro.ui.fragments.view.toolbar.themes.MenuActionIcons;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.webview.AttachContentView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.V, logTag = "ThreadMessagesFragment")
public class ThreadMessagesFragment extends SnackbarMailboxFragment implements LoadRepresentationEvent.Callback,ThreadActionHandler,AttachContentView{
    private static final Log LOG = Log.getLog(ThreadMessagesFragment.class);
    /**
     * Supplies the toolbar configuration whose icons and colors the menu and the activity
     * background use.
     */
    private ToolbarManager toolbarManager;
    /**
     * The header adapter belongs to the ThreadController and is assigned in createFolderPresenter;
     * it holds the ThreadModel that isFlagged reads and shows attachments.
     */
    private ThreadHeaderAdapter threadHeaderAdapter;
    /**
     * Created in onActivityCreated, so the thread action methods need that callback to have run.
     */
    private ThreadMarkPresenter threadMarkPresenter;
    /**
     * Toolbar thread menu built by setupActionMenu at the end of onViewCreated; its actions reach
     * this fragment through the toolbar logger.
     */
    private ActionMenu threadActionMenu;
    /**
     * Header-side logger around this fragment; the flag click and the overflow popup use it so
     * their actions are logged with the "header" source.
     */
    private ThreadActionHandler threadActionsDelegate;
    /**
     * Read-state clicks call toggleReadState directly, so they are not logged as edit actions.
     */
    private final View.OnClickListener readStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleReadState();
        }
    };
    private final View.OnClickListener flagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            threadActionsDelegate.toggleFlag();
        }
    };

    /**
     * The closing rule for the reported count is in finishActivityOnResult.
     */
    @Override
    public void showCount(int result) {
        finishActivityOnResult(result);
    }


    @Override
    public void openAttachment(MailMessageContent attach, String contentId, int threadPos) {
        threadHeaderAdapter.showAttach(attach,contentId,threadPos);
    }
    /**
     * Dispatched on every resume; narrows the base push-clear request to this thread by adding its
     * id to the parameters.
     */
    private static class ResetThreadPushNotificationsEvent extends MailsAbstractFragment.BaseResetPushNotificationsEvent<ThreadMessagesFragment> {

        protected ResetThreadPushNotificationsEvent(ThreadMessagesFragment owner) {
            super(owner);
        }

        @Override
        protected void appendClearPushParams(ClearNotificationParams.Builder params, CommonDataManager dataManager, ThreadMessagesFragment owner) {
            params.setThreadId(owner.getThreadId());
        }

    }

    /**
     * Counts the thread's messages left in ordinary folders and passes on any pending undo. A count
     * of zero closes the screen.
     */
    public static class GetThreadMessagesCountInOrdinaryFoldersEvent extends FragmentAccessEvent<ThreadMessagesFragment, AccessCallHandler> {

        private static final long serialVersionUID = 8798238734050612092L;
        /**
         * transient, so the intent is not serialized with the event and is null after
         * deserialization.
         */
        private final transient Intent intent;
        /**
         * Starts at Integer.MAX_VALUE so that, before access reads the real count, it can never
         * equal the closing value 0.
         */
        private int count = Integer.MAX_VALUE;

        public GetThreadMessagesCountInOrdinaryFoldersEvent(ThreadMessagesFragment owner, Intent intent) {
            super(owner);
            this.intent = intent;
        }

        @Override
        protected AccessCallHandler getCallHandler(ThreadMessagesFragment owner) {
            return new AccessCallHandler();
        }

        /**
         * True when the intent carries "extra_undo"; this lets the result be acted on even when
         * the fragment is not resumed.
         */
        private boolean hasUndoExtra(Intent intent) {
            return intent != null && this.intent.hasExtra("extra_undo");
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            String threadId = getOwnerOrThrow().getThreadId();
            count = getDataManagerOrThrow().getRepositoryFactory().createSearchRepository()
                    .getThreadMessagesCountInOrdinaryFolders(accessCallBackHolder, threadId);
            LOG.d("GetThreadMessagesCountInOrdinaryFoldersEvent count = " + count);
            // Only a visible screen or one with a pending undo reacts; e.g. a count of 0 while
            // resumed finishes the activity, and handleUndoIntent then sees isFinishing and stores
            // the undo as the activity result.
            if (getOwnerOrThrow().isResumed() || hasUndoExtra(intent)) {
                if (count == 0) {
                    // The activity is finished before the undo is handed on, so it goes back to
                    // the screen that opened the conversation.
                    getOwnerOrThrow().getActivity().finish();
                    LOG.d("GetThreadMessagesCountInOrdinaryFoldersEvent call activity finish. Intent = " + intent);
                }
                // A thread that keeps letters passes the undo on as well (the read screen's last
                // page may hold another thread's letter).
                if (intent != null) {
                    getOwnerOrThrow().handleUndoIntent(intent);
                }
            }
            // Reached on every path that does not throw, including when nothing was done.
            onEventComplete();
        }
    }




    /**
     * A conversation that is closing hands the undo back to the screen that opened it (its
     * READ_MAIL result), which shows it; an open one shows it itself.
     */
    @Override
    public void handleUndoIntent(Intent data) {
        // Both the count event and onActivityResult call finish() before this, so those paths take
        // the setResult branch.
        if (getActivity() != null && getActivity().isFinishing()) {
            getActivity().setResult(Activity.RESULT_OK, data);
        } else {
            super.handleUndoIntent(data);
        }
    }

    @Override
    protected void exitEditModeWith(DisablingEditModeReason reason, boolean isScrollNeeded) {
        super.exitEditModeWith(reason, isScrollNeeded);
        getFolderController();
        // The header adapter is switched back on when edit mode ends; enterEditModeWith switches
        // it off.
        threadHeaderAdapter.setEnabled2(true);
    }

    @Override
    protected void enterEditModeWith(EnablingEditModeReason reason, boolean isScrollNeeded) {
        super.enterEditModeWith(reason, isScrollNeeded);
        getFolderController();
        threadHeaderAdapter.setEnabled2(false);
    }

    @Override
    public void saveAttachment(MailMessageContent attach, AttachInformation name, int threadPos) {
       threadHeaderAdapter.showAttachInfo(attach,name,threadPos);
    }

    /**
     * Puts the loaded letters into the list adapter and then refreshes the edit UI so it matches
     * the new items.
     */
    private class MessagesCallback extends AdsMailboxFragment.FolderCallback<MailItemsData<MailMessage>> {

        @Override
        public void onLoaded(MailItemsData<MailMessage> data) {
            getAdapter().setMailMessages(data.getItems());
            updateEditUi();
        }
    }


    /**
     * Acts only when there is an activity and the fragment is resumed; result 0 finishes the
     * activity, any other value such as 3 leaves it open.
     */
    private void finishActivityOnResult(int result) {
        Activity activity = getActivity();
        if (activity != null && isResumed()) {
            switch (result) {
                case 0:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In edit state the thread menu is skipped and the item goes straight to super; outside
        // it, an id the menu does not handle also falls through to super.
        return (!isEditState() && threadActionMenu.performAction(item.getItemId())) || super.onOptionsItemSelected(item);
    }
    /**
     * The menu is built from the current configuration and the one- or two-pane layout.
     */
    private void setupActionMenu() {
        Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();
        boolean isTwoPane = SlideStackActivity.hasTwoPanes(getResources());
        ThreadActionHandler actionHandler = ThreadEditActionLogger.forToolbar(getContext(), this);
        threadActionMenu = new ThreadActionMenuFactory().createThreadActionMenu(getDataManager(), actionHandler, configuration, isTwoPane);
    }
    @Override
    protected BaseFolderController<?, ?, ?> createFolder() {
        BaseFolderController<?, ?, ?> folderPresenter = createFolderPresenter();
        folderPresenter.getAdapter().setMailbox(getClickListenerFactory());
        if (folderPresenter.getAdapter() instanceof SelectableMailItemsAdapter){
            ((SelectableMailItemsAdapter) folderPresenter.getAdapter()).setSelectionListener(this);
        }
        getBannerListenerHub(folderPresenter).setCallbacks(this);
        getBannerListenerHub(folderPresenter).setBannerActionListener(new AdsMailboxFragment.BannerActionListener());
        return folderPresenter;
    }
    @Override
    public void move() {
        // Uses the folder id from the ThreadModel in the arguments, which showThread keeps up to
        // date.
        threadMarkPresenter.move(getThreadFolderId(), getThreadId());
    }
    /**
     * Assigns threadHeaderAdapter; the fragment's presenter calls need this to have run first.
     * The hosting activity must implement FastReplyResolver, which is checked before the cast.
     */
    private ru.pelraro.logic.folders.BaseFolderController<?, ?, ?> createFolderPresenter() {
        SwipeRefreshLayout swipeRefreshLayout = getSwipeRefresh();
        MessagesCallback folderCallback = new MessagesCallback();
        ThreadFolderListener folderListener = new ThreadFolderListener(this);
        ThreadModel threadModel = getThreadModel();
        PlatesFactory platesHolder = getPlatesHolder();
        FragmentActivity fragmentActivity = getActivity();
        CastUtils.checkedCastTo(fragmentActivity, FastReplyResolver.class);
        FastReplyResolver fastReplyResolver = (FastReplyResolver) fragmentActivity;
        ThreadController threadController = new ThreadController(this, swipeRefreshLayout, folderCallback, this, folderListener, threadModel, this, fastReplyResolver, platesHolder);
        // The fragment keeps the controller's header adapter and attaches its three header click
        // listeners to it.
        threadHeaderAdapter = threadController.getThreadAdapter();
        threadHeaderAdapter.setOverflowClickListener(headerPopupListener);
        threadHeaderAdapter.setUnreadClickListener(readStateListener);
        threadHeaderAdapter.setFlagClickListener(flagClickListener);
        return threadController;
    }

    /**
     * The arguments are the model's only store: newInstance puts it there and showThread replaces
     * it, so every getter reads the latest one.
     */
    private ThreadModel getThreadModel() {
        return getArguments().getParcelable("thread_model");
    }
    /**
     * Each quick-action override here runs the base action first and then logs the matching thread
     * event with the settings state and the folder's analytics name.
     */
    @Override
    protected void applyDeleteAction(String extra) {
        super.applyDeleteAction(extra);
        MailAppDependencies.analytics(getContext())
                .quickActionDeleteThread(isSettingsEnabled(), getFolderAnalyticsName());
    }
    @Override
    protected void applyMarkOperation(MarkOperation markOperation, String extra) {
        super.applyMarkOperation(markOperation, extra);
        MailAppDependencies.analytics(getContext())
                .quickActionMarkThread(isSettingsEnabled(), getFolderAnalyticsName(), markOperation.getNameForLogger());
    }
    @Override
    protected void applySpamAction(String extra) {
        super.applySpamAction(extra);
        MailAppDependencies.analytics(getContext())
                .quickActionMarkSpamThread(isSettingsEnabled(), getFolderAnalyticsName());
    }
    @Override
    protected void applyNoSpamAction(String extra) {
        super.applyNoSpamAction(extra);
        MailAppDependencies.analytics(getContext())
                .quickActionMarkNoSpamThread(isSettingsEnabled(), getFolderAnalyticsName());
    }
    @Override
    protected void applyMoveAction(String extra) {
        super.applyMoveAction(extra);
        MailAppDependencies.analytics(getContext())
                .quickActionMoveThread(isSettingsEnabled(), getFolderAnalyticsName());
    }
    @Override
    protected void applyMoveToTrashAction(String extra) {
        super.applyMoveToTrashAction(extra);
        MailAppDependencies.analytics(getContext())
                .quickActionMoveToBinThread(isSettingsEnabled(), getFolderAnalyticsName());
    }

    /**
     * True for any request code whose entity is mail, and also for READ_MAIL.
     */
    public static boolean isMailEntityCode(RequestCode requestCode) {
        return EntityAction.getEntity(requestCode) == EntityAction.Entity.MAIL || requestCode == RequestCode.READ_MAIL;
    }
    /**
     * True only for spam, move, remove or archive on a thread entity; e.g. REMOVE on a mail entity
     * gives false.
     */
    public static boolean isThreadActionCode(RequestCode requestCode) {
        EntityAction action = EntityAction.from(requestCode);
        boolean threadAction = action == EntityAction.SPAM || action == EntityAction.MOVE || action == EntityAction.REMOVE || action == EntityAction.ARCHIVE;
        boolean commentEntity = EntityAction.getEntity(requestCode) == EntityAction.Entity.THREAD;
        return threadAction && commentEntity;
    }
    /**
     * A confirmed thread action closes the screen and passes the undo on.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            // A confirmed thread action finishes the activity first, so handleUndoIntent finds it
            // finishing and returns the undo as this activity's result.
            if (isThreadActionCode(requestCode)) {
                getActivity().finish();
                handleUndoIntent(data);
            }
        }
        // Checked whatever the result code is: mail results start a recount that may close the
        // screen.
        if (isMailEntityCode(requestCode)){
            getEventDispatcher().dispatch(new GetThreadMessagesCountInOrdinaryFoldersEvent(this, data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected AdLocation getAdLocation() {
        return AdLocation.forThread(getThreadFolderId());
    }
    private long getThreadFolderId() {
        return getThreadModel().getFolderId();
    }
    /**
     * The title is the item count as text, e.g. 5 letters give "5"; the folder is ignored.
     */
    @Override
    public String getTitleFor(int mailFolder, int countItems) {
        return String.valueOf(countItems);
    }
    @Override
    protected void invalidateMenu() {
        // Activities that draw the toolbar background get the current theme's icon drawable before
        // the base menu refresh.
        if (getActivity() instanceof DrawableListener) {
            int background = toolbarManager.getToolbarConfiguration().getIconRes();
            ((DrawableListener) getActivity()).setBackground(AppCompatResources.getDrawable(getActivity(), background));
        }
        super.invalidateMenu();
    }

    /**
     * A fresh start has no state and gets an empty title; a restored one gets the "ab_title" value
     * written in onSaveInstanceState.
     */
    private String readTitleFromState(Bundle state) {
        return state == null ? "" : state.getString("ab_title");
    }


    @Override
    protected void showFolderInfo(MailBoxFolder folderInfo) {
        // The folder name is never shown. The title is cleared, also the selected count an ended selection left.
        setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    public String getThreadId() {
        return getThreadModel().getMailThreadId();
    }

    /**
     * Flag and read changes are marks on the whole thread, sent with the thread id.
     */
    public void flagThread() {
        threadMarkPresenter.mark(MarkOperation.FLAG_SET, getThreadId());
    }

    private void unflagThread() {
        threadMarkPresenter.mark(MarkOperation.FLAG_UNSET, getThreadId());
    }
    private void markThreadRead() {
        // Marking read clears the unread mark (UNREAD_UNSET); markThreadUnread sets it.
        threadMarkPresenter.mark(MarkOperation.UNREAD_UNSET, getThreadId());
    }

    private void markThreadUnread() {
        threadMarkPresenter.mark(MarkOperation.UNREAD_SET, getThreadId());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.thread_messages_fragment;
    }

    @Override
    public LoaderFactory createLoaderFactory() {
        return new LoaderFactory.Default<>();
    }

    /**
     * A thread lists its own letters, never meta threads.
     */
    @Override
    protected boolean isShowMetaThread() {
        return false;
    }

    @Override
    protected boolean isPreviewEnabled() {
        return false;
    }

    /**
     * The list adapter of the thread's letters.
     */
    @SuppressWarnings("unchecked")
    private BaseMailMessagesAdapter<MailMessage, ?> getAdapter() {
        return (BaseMailMessagesAdapter<MailMessage, ?>) getAdapter2();
    }

    /**
     * The thread's letters as the list shows them.
     */
    public List<? extends MailItem2<?>> getMails() {
        return getAdapter2().getMailItems();
    }

    /**
     * The presenter factory the thread's letter rows make their presenters with.
     */
    public ScreenComponentFactory getItemsListener() {
        return getPresenterFactory();
    }

    /**
     * The plates factory the thread header's payment plates are made with.
     */
    public PlatesFactory getPaymentPlatesPresenterFactory() {
        return getPlatesHolder();
    }

    /**
     * A payment plate asks for the payment's status: the thread is loaded again.
     */
    public void requestPaymentStatus() {
        requestThreadLoad();
    }

    /**
     * Asks for the thread by the folder and thread id from the arguments, with this fragment as
     * the load callback.
     */
    private void requestThreadLoad() {
        Locator.from(getContext())
                .locate(EventFactory.class)
                .createRepresentationLoad(this, getThreadModel().getFolderId(), getThreadModel().getMailThreadId());
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the data manager which thread is open, using the id from the arguments.
        getDataManager().setCurrentThreadId(getThreadModel().getMailThreadId());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        threadMarkPresenter = new ThreadMarkPresenterImpl(this);
        // The header logger wraps this fragment and tags its actions with "header".
        threadActionsDelegate = ThreadEditActionLogger.forHeader(getContext(), this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupProgressOffset(rootGroup);
        return view;
    }

    @Override
    public void showThread(ThreadModel threadModel) {
        // The new model replaces the argument copy so later reads of id, folder, flag and unread
        // state use it, and the header is shown with it.
        getArguments().putParcelable("thread_model", threadModel);
        threadHeaderAdapter.setThreadModel(threadModel);
    }
    @Override
    public void onQuickActionHidden(QuickActionsAdapter.ActionViewHolder holder) {
        super.onQuickActionHidden(holder);
        // Only expandable rows count as an opening of quick actions for analytics.
        if (getAdapter2().isExpandableHolder(holder)) {
            MailAppDependencies.analytics(getContext())
                    .sendQuickActionsOpenedAnalytics(isSettingsEnabled(), getFolderAnalyticsName());
        }
    }
    @Override
    public boolean isFlagged() {
        // Reads the header's model rather than the arguments; showThread sets both to the same
        // model.
        return threadHeaderAdapter.getThreadModel().isFlagged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears this thread's push notifications.
        getEventDispatcher().dispatch(new ResetThreadPushNotificationsEvent(this));
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Outside edit state the thread actions are added with the theme's icons and color, and
        // the tinted toolbar icon becomes the activity background; a missing drawable is passed on
        // as null without tint.
        if (!isEditState()) {
            ToolbarConfiguration toolbarConfiguration = toolbarManager.getToolbarConfiguration();
            MenuActionIcons menuPlace = toolbarConfiguration.getMenuActionIcons();
            int iconRes = toolbarConfiguration.getMenuIconColor(false);
            new ActionMenuBuilder(menuPlace).buildMenu(threadActionMenu, menu, iconRes);
            int actionIconRes = toolbarConfiguration.getIconRes();
            Drawable drawable = AppCompatResources.getDrawable(getActivity(), actionIconRes);
            if (drawable != null) {
                drawable.setTint(toolbarConfiguration.getTintColor(false));
            }
            ((DrawableListener) getActivity()).setBackground(drawable);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The activity must be a ToolbarHost and an AppearanceHolder. The toolbar manager is set
        // up before super, since getToolbarManager, invalidateMenu and onCreateOptionsMenu read it.
        CastUtils.checkedCastTo(getActivity(), ToolbarHost.class);
        toolbarManager = ((ToolbarHost) getActivity()).getToolbarManager();
        toolbarManager.initialize();
        CastUtils.checkedCastTo(getActivity(), AppearanceHolder.class);
        toolbarManager.setTheme(((AppearanceHolder) getActivity()).getAppearance().getToolbarTheme());
        toolbarManager.refresh();
        super.onViewCreated(view, savedInstanceState);
        getFolderController();
        updateActionBarIcon();
        setTitle(readTitleFromState(savedInstanceState));
        setHasOptionsMenu(true);
        setRefreshListener();
        // Loading starts once the view, the toolbar and the refresh listener are set up.
        requestThreadLoad();
        getRecyclerView().setTag(R.id.threads_recycler_tag_key, true);
        setupActionMenu();
    }
    @Override
    public void onDestroyView() {
        // Header callbacks are stopped before the base class tears the view down.
        threadHeaderAdapter.stopCallbacks();
        super.onDestroyView();
    }

    public void toggleReadState() {
        // Reads the unread state from the arguments' model: an unread thread is marked read, a
        // read one unread.
        if (getThreadModel().isUnread()) {
            markThreadRead();
        } else {
            markThreadUnread();
        }
    }

    @Override
    public void delete() {
        // Deletes the whole thread, passing an empty list in place of single letters.
        threadMarkPresenter.delete(Collections.emptyList(), getThreadId());
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current action bar title so readTitleFromState can restore it.
        outState.putString("ab_title", ((AppCompatActivity) getActivity()).getSupportActionBar().getTitle().toString());
        super.onSaveInstanceState(outState);
    }
    @Override
    protected String getAnalyticsScreenName() {
        return MailBoxFolder.getStatisticName(getThreadModel().getFolderId());
    }
    public List<MailMessage> getDisplayedMessages() {
        // Without a view a new empty list is returned; otherwise the controller adapter's items,
        // cast to letters.
        if (getView() == null) {
            return new ArrayList<>();
        }
        return (List<MailMessage>) getFolderController().getAdapter().getMailItems();
    }
    public void registerDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Observers watch the controller's list adapter; unregisterDataObserver removes them from
        // the same adapter.
        getFolderController().getAdapter().registerAdapterDataObserver(observer);
    }
    public void unregisterDataObserver(RecyclerView.AdapterDataObserver observer) {
        getFolderController().getAdapter().unregisterAdapterDataObserver(observer);
    }
    @Override
    public void onRetry() {
        threadHeaderAdapter.releaseCallbacks();
    }
    @Override
    public void archive() {
        threadMarkPresenter.archive(getThreadId());
    }
    @Override
    public void toggleFlag() {
        // Flagged threads are unflagged and others flagged; the logger reads isFlagged before this
        // runs, so its label matches the change.
        if (getThreadModel().isFlagged()) {
            unflagThread();
        } else {
            flagThread();
        }
    }
    private View.OnClickListener headerPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ThreadMessagesFragment.this.showHeaderPopup(v);
        }
    };

    @Override
    public void markAsSpam() {
        threadMarkPresenter.markAsSpam(getThreadId());
    }
    public void showHeaderPopup(View anchor) {
        // The popup's actions go through the header logger; it opens below the anchor, shifted
        // down by the thread_header_popup_y_offset dimension.
        new ThreadHeaderPopupWindow(getActivity(), threadActionsDelegate).showAsDropDown(
                anchor, 0, getResources().getDimensionPixelSize(R.dimen.thread_header_popup_y_offset));
    }

    @Override
    protected ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * The model is carried in the arguments, so it is kept when the fragment is recreated.
     */
    public static ThreadMessagesFragment newInstance(ThreadModel threadModel) {
        Bundle args = new Bundle();
        args.putParcelable("thread_model", threadModel);
        ThreadMessagesFragment fragment = new ThreadMessagesFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
