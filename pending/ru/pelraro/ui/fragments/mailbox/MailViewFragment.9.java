package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import ru.pelraro.arch.interactor.MailViewInteractor;
import ru.pelraro.arch.toolbar.ToolbarAnimationCallback;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInfoUtils;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.attachmentsgallery.AttachGallery;
import ru.pelraro.ui.attachmentsgallery.AttachIntentFactory;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimWarningDelegate;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AdBannerBinder;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.w3.MenuResolution;
import ru.pelraro.ui.fragments.mailbox.w3.MenuResolutionApplier;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.priority.CallbackAction;
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FlagAction;
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ProgressPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ThreadPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoManager;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.readmail.ReadMailPresenter;
import ru.pelraro.ui.reminder.LetterReminderView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.print.WebViewBase;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements BannersAdapter.Host,
        MailWebView.ActionModeListener, EmailActionPopupWindow.EmailActionListener, LoaderManager.LoaderCallbacks<String>,
        BannersContentListener, MailFooterState.Listener, MailViewHost, MailContentListener, AttachmentsController.Host,
        SmartReplyPresenter.Listener, ThreadIdProvider, LoadHeaderInfoEvent.Listener,
        ProgressPlateAction.ProgressPlateHost, ContactPlateAction.ContactPlateHost, ThreadPlateAction.ThreadPlateHost,
        SearchPlateAction.SearchPlateHost, ToolbarPlateAction.ToolbarPlateHost, FolderPlateAction.FolderPlateHost,
        FlagAction.FlagHost, CallbackAction.CallbackHost, DatePickerDialogFragment.DatePickerListener,
        WebEventsInterface.Host, AmpBridge.Listener, ActionBarController.Host, PromoManager.PromoHost, FullscreenPromoHost,
        MailPlatesPresenter.PlatesView, MailPlatesPresenter.PlatesHost,
        ReceiptViewDelegate.AttachOwner, MonetaViewDelegate.TransactionCategorySource,
        AttachGallery.Callback, PaymentMethodListener,
        TotalPriceListener {
    private static final Log LOG = Log.getLog(MailViewFragment.class);

    /**
     * Bundle keys for saved instance state. KEY_IMAGE_LOADER_STATE is package-visible so other
     * classes can read the same entry.
     */
    private static final String KEY_SELECTED_ATTACH = "selected_attach";
    private static final String KEY_MENU_VISIVILITY = "menu_visibility";
    private static final String KEY_DARK_THEME = "extra_dark_theme_in_mail";
    static final String KEY_IMAGE_LOADER_STATE = "extra_image_loader_state";

    private RecyclerView recyclerView;
    private ViewGroup bodyContainer;
    private AdBannerHolder bannerHelper;
    private LetterReminderView reminderView;
    private DkimWarningDelegate dkimBannerHelper;
    private String fromAddress;
    private boolean ampMode;
    private MailPlatesPresenter plateFirst;
    private MailPlatesPresenter middlePlate;
    private MailPlatesPresenter bottomPlate;
    private MailPlatesPresenter plateFourth;
    private MailPlatesPresenter plateFifth;
    private LetterView fromLetterView;
    private ActionBarController actionBarController;
    private PromoManager promoDialog;
    private boolean darkModeOn;
    private ReadMailPresenter mailPresenter;
    private HeaderInfo headerInfo;
    private ImagesLoadingController imageLoaderController;
    private MailViewInteractor mailViewInteractor;
    private Collection<AttachCloud> cloudAttaches;
    private AttachInformation attachInformation = null;
    /**
     * Starts in INITIALIZATION_STARTED. A null previousState means nothing is waiting to be
     * applied on resume.
     */
    private State state = State.INITIALIZATION_STARTED;
    private State previousState = null;
    private MailViewLifecycleHandler lifecycleHandler = new MailViewLifecycleHandler();
    private MenuResolution actionRegistry = new MenuResolution(new HashMap<>());

    /**
     * No-op listener for hosts that need a BannersContentListener but ignore banner events.
     */
    private static class EmptyBannersContentListener implements BannersContentListener {
        @Override
        public void onBannersContentLoaded(MailMessageContent content, BannersContent topBanners,
                BannersContent bottomBanners) {}

        @Override
        public void onBannersVisibilityChanged(boolean visible) {}

        @Override
        public void onBannersContentCleared() {}

        @Override
        public void onBannersUpdateRequested() {}
    }

    private static class LoadAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, DataManager.AttachMoneyListener> {

        private static final long serialVersionUID = -6897607395798989237L;

        private final Integer mId;

        protected LoadAttachMoneyEvent(MailViewFragment fragment, Integer id) {
            super(fragment);
            mId = id;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The message id is passed through unchanged, including null.
            getDataManagerOrThrow().loadAttachMoney(mId, this);
        }

        @Override
        protected DataManager.AttachMoneyListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.AttachMoneyListener() {

                @Override
                public void onSuccess(List<AttachMoney> result) {
                    // Only the first AttachMoney entry is used. A null or empty result and
                    // onError() leave the fragment unchanged.
                    if (result != null && !result.isEmpty()) {
                        fragment.updateAttachMoney(Collections.singletonList(result.get(0)));
                    }
                }

                @Override
                public void onError() {}
            };
        }
    }

    private static class AdBannerHolder {
        private final PublisherAdView adView;
        private final ViewGroup container;

        AdBannerHolder(Context context, PublisherAdView adView) {
            this.adView = adView;
            // Inflated without a parent. The ad view itself gets FrameLayout params: full width,
            // height wrapping its content.
            container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.google_dfp_banner_container, null);
            attachAdView();
        }

        private void attachAdView() {
            adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        PublisherAdView getAdView() {
            return adView;
        }

        ViewGroup getContainer() {
            return container;
        }
    }

    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {

        private AdBannerBinder.ImpressionTracker listener;

        AdapterScrollListener(AdBannerBinder.ImpressionTracker listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int deltaX, int deltaY) {
            // Every scroll event reports a possible impression. Returning LISTENING keeps this
            // listener registered.
            listener.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private interface AttachDownloadCallback2 {
        void accept(Uri uri);
    }

    private static class AttachDownloadEvent extends ImageDownloadEvent<MailViewFragment> {

        private static final long serialVersionUID = 858991321681457914L;

        /**
         * Stays NONE until setAction() is called. The action turns the gallery builder and the
         * downloaded uri into the intent to open.
         */
        private AttachAction mAction = AttachAction.NONE;

        /**
         * Reads the account name from the header at construction, so headerInfo must be set before
         * an image download is started.
         */
        AttachDownloadEvent(MailViewFragment fragment, String fileName, Uri uri, String name) {
            super(fragment, fragment.getHeaderInfo().getAccountName(), fileName, uri, name);
        }

        void setAction(AttachAction action) {
            mAction = action;
        }

        @Override
        void onSuccess(MailViewFragment fragment, String fileName, Uri uri) {
            AttachIntentFactory builder = new AttachIntentFactory(fragment.getActivity(), "image/*");
            fragment.openIntentSafely(mAction.perform(builder, uri));
        }
    }

    private class AttachClickHolder {
        /**
         * Resetting always falls back to this one shared default listener.
         */
        private final View.OnClickListener defaultClickListener = new AttachResetListener();
        private View.OnClickListener clickListener = defaultClickListener;

        void resetClickListener() {
            clickListener = defaultClickListener;
        }

        void setAttachClickListener(Attach attach) {
            clickListener = new AttachClickListener(attach);
        }

        View.OnClickListener getClickListener() {
            return clickListener;
        }
    }

    private class ScrollPositionChecker implements ToolbarAnimationCallback.VisibilityChecker {

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }

        @Override
        public boolean isScrolledPastToolbar() {
            // Returns true when content can't be shown yet, or when the scroll is neither near the
            // top nor near the bottom. For example, with a 56px toolbar minimum, a scroll of 30
            // counts as at top. With a maximum of 1000 and a scroll of 950, 1000 - 56 = 944 < 950,
            // so it counts as at bottom.
            return !MailViewFragment.this.canShowContent() || !isAtTop() && !isAtBottom();
        }

        public boolean isAtBottom() {
            return MailViewFragment.this.messageContainer.getMaxScrollContainerY()
                    - getToolbarMinHeight(MailViewFragment.this.messageContainer.getContext())
                    < MailViewFragment.this.messageContainer.getScrollContainerY();
        }

        public boolean isAtTop() {
            return MailViewFragment.this.messageContainer.getScrollContainerY()
                    < getToolbarMinHeight(MailViewFragment.this.messageContainer.getContext());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The controller sees every item id first, including ids that fall through to super.
        actionBarController.onItemSelected(item.getItemId());
        switch (item.getItemId()) {
            case android.R.id.home:
                {
                    // The result is set before back is pressed so the caller receives
                    // RESULT_CANCELED when this screen closes.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().onBackPressed();
                    return true;
                }
            case R.id.toolbar_mailview_action_delete:
                {
                    LOG.d("mMailHeader.getMailMessageId() " + headerInfo.getMailMessageId());
                    deleteMessage();
                    return true;
                }
            case R.id.toolbar_mailview_action_move:
                {
                    showMoveToFolderDialog();
                    return true;
                }
            case R.id.toolbar_mailview_action_spam:
                {
                    showSpamDialog();
                    return true;
                }
            case R.id.toolbar_mailview_action_unspam:
                {
                    markNotSpam();
                    return true;
                }
            case R.id.toolbar_mailview_action_change_cat:
                {
                    showCategoryChangeDialog(Configuration.CategoryChangeBehavior.ViewType.DOTS);
                    return true;
                }
            case R.id.toolbar_mailview_action_print:
                {
                    printMessage();
                    return true;
                }
            case R.id.toolbar_mailview_action_save_as_pdf:
                {
                    // On API 28 and above, save-as-PDF goes through the same path as print; older
                    // versions use the separate saveAsPdf flow.
                    if (Build.VERSION.SDK_INT >= 28) {
                        printMessage();
                    } else {
                        saveAsPdf();
                    }
                    return true;
                }
            case R.id.toolbar_mailview_action_archive:
                {
                    archiveMessage();
                    return true;
                }
            case R.id.toolbar_mailview_action_mute:
                {
                    // Mute passes true and unmute passes false for the sender's address.
                    onContactAction(fromAddress, true);
                    return true;
                }
            case R.id.toolbar_mailview_action_unmute:
                {
                    onContactAction(fromAddress, false);
                    return true;
                }
            case R.id.toolbar_mailview_action_share_all_attachments:
                {
                    shareAllAttaches();
                    return true;
                }
            case R.id.toolbar_mailview_action_save_all_attachments:
                {
                    saveAllAttaches();
                    return true;
                }
            case R.id.toolbar_mailview_action_save_to_cloud:
                {
                    saveAttachmentsToCloud();
                    return true;
                }
            case R.id.toolbar_mailview_action_toggle_dark_mode:
                {
                    toggleDarkMode();
                    return true;
                }
            case R.id.toolbar_mailview_action_redirect:
                {
                    redirectMessage();
                    return true;
                }
            case R.id.toolbar_mailview_action_remind:
                {
                    reminderView.showReminderDialog();
                    return true;
                }
            case R.id.toolbar_mailview_action_unsubscribe:
                {
                    showUnsubscribeDialog();
                    return true;
                }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        state.onPause(this);
        // No enter animation (0); the outgoing screen fades out.
        getActivity().overridePendingTransition(0, R.anim.fade_out);
        // Requests a new message ad before pausing the ad view. Both steps are skipped when no
        // banner holder was created.
        if (bannerHelper != null) {
            requestMessageAd();
            bannerHelper.getAdView().pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Nothing is prepared while the fragment is hidden, so the presenter and menu resolution
        // are only applied for the visible fragment.
        if (isVisible()) {
            mailPresenter.onPrepareMenu();
            LOG.d("onPrepareOptionsMenu, " + headerInfo.getSubject());
            MenuResolutionApplier menuAction = new MenuResolutionApplier(getAnalyticsContext());
            menuAction.applyToMenu(menu, actionRegistry);
            PromoteBadgeAdder adder = new PromoteBadgeAdder(getAnalyticsContext());
            adder.addBadge(menu);
            updateToolbarMenu(menu);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Pending actions are rechecked after any permission result, whatever the request code.
        checkPendingPermissionActions();
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        // The state is notified before super.onResume(), and the pending state after it. Keep this
        // order when changing the lifecycle flow.
        state.onResume(this);
        super.onResume();
        // A state parked in previousState is applied once on resume and then cleared, so a later
        // resume doesn't apply it again.
        State pending = previousState;
        if (pending != null) {
            applyState(pending);
            previousState = null;
        }
        imageLoaderController.onResume();
        AdBannerHolder holder = bannerHelper;
        if (holder != null) {
            holder.getAdView().resume();
        }
        lifecycleHandler.onResume();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onSaveInstanceState(Bundle bundle) {
        // The lifecycle handler is told about saving before the base class writes its own state.
        lifecycleHandler.onSaveInstanceState();
        super.onSaveInstanceState(bundle);
        bundle.putSerializable(KEY_SELECTED_ATTACH, attachInformation);
        bundle.putBoolean(KEY_MENU_VISIVILITY, isMenuVisible());
        bundle.putBoolean(KEY_DARK_THEME, darkModeOn);
        bundle.putParcelable(KEY_IMAGE_LOADER_STATE, imageLoaderController.saveState());
        // All five plate presenters write into the same bundle and are called without null checks.
        // They must all exist before state can be saved.
        plateFirst.onSaveState(bundle);
        middlePlate.onSaveState(bundle);
        bottomPlate.onSaveState(bundle);
        plateFourth.onSaveState(bundle);
        plateFifth.onSaveState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The state callback runs before super.onViewCreated(), ahead of any base-class view
        // setup.
        state.onViewCreated(this);
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onDataReady() {
        if (canShowContent()) {
            promoDialog.attach(this);
        }
    }

    public void addAMPBody(View view) {
        ViewGroup contentContainer = bodyContainer;
        // Keep the DKIM warning, if shown, above the body
        contentContainer.addView(view, dkimBannerHelper.hasWarningView(contentContainer) ? 1 : 0);
    }

    protected LetterView getFromLetterView() {
        return fromLetterView;
    }

    public boolean isAmpMode() {
        return ampMode;
    }

    public boolean onWebMenuItemSelected(WebViewMenu.Item item) {
        switch (item.getId()) {
            case R.id.action_email_copy:
                onCopyEmail(getEmailText(item.getExtra(), item.getType()));
                return true;
            case R.id.action_email_find:
                onSearchMails(getEmailText(item.getExtra(), item.getType()));
                return true;
            case R.id.action_email_send:
                sendEmailTo(getEmailText(item.getExtra(), item.getType()));
                return true;
            case R.id.action_image_open:
                openAttach(item.getExtra());
                return true;
            case R.id.action_image_save:
                {
                    Context context = getContext();
                    // Returns false when the fragment has no context, so no download is queued.
                    if (context == null) {
                        return false;
                    }
                    Uri uri = DownloadUris.getDownloadsUri(context);
                    // Saved to the downloads location under the fixed name "attach.png".
                    getAccessProcessor().process(new AttachDownloadEvent(this, item.getExtra(), uri, "attach.png"));
                    return true;
                }
            case R.id.action_image_save_as:
                saveImage(item.getExtra());
                return true;
            case R.id.action_image_share:
                shareAttach(item.getExtra());
                return true;
            case R.id.action_link_copy:
                copyUrlToClipboard(item.getExtra());
                return true;
            case R.id.action_link_open:
                openLink(item.getExtra(), getHitTestType());
                return true;
            case R.id.action_link_share:
                shareText(item.getExtra());
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getThreadId() {
        HeaderInfo info = headerInfo;
        // Returns an empty string, not null, while no header is loaded.
        return info == null ? "" : info.getThreadId();
    }

    @Override
    public void onContentVisibilityChanged() {
        // Posting defers the update to a later turn of the main loop instead of running it inside
        // the caller.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MailViewFragment.this.updateContentVisibility();
            }
        });
    }

    @Override
    public void onMenuResolutionChanged() {
        // Deferred through mainHandler, like the content-visibility update above.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MailViewFragment.this.updateMenuResolution();
            }
        });
    }

    /**
     * The field is assigned before apply() runs, so code inside apply() that reads state already
     * sees the new value.
     */
    protected void applyState(State newState) {
        LOG.d("Apply state " + newState + " this = " + this);
        state = newState;
        newState.apply(this);
    }

    @Override
    public void savePlatesState(Bundle bundle) {
        plateFactory.onSaveState(bundle);
    }

    @Override
    public void addCategoryPlateView(View plateContentView) {
        categoryContainer.addView(plateContentView);
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String data) {
        // The loader is destroyed after its first result so it doesn't deliver the same message
        // again. The result string is shown as a toast.
        getLoaderManager().destroyLoader(loader.getId());
        ToastFeedback.obtain(getContext()).createBuilder().setMessage(data).build().show();
    }

    @Override
    public void onCopyEmail(String email) {
        new ClipboardToast(R.string.clipboard_label_email, email, R.string.copied_to_clipboard_toast_email).show(getActivity());
    }

    @Override
    public boolean isCategoryPlateEnabled() {
        Configuration.CategoryChangeBehavior categoryChangeBehavior = ConfigurationRepository.from(getAnalyticsContext())
                .getConfiguration().getCategoryChangeBehavior();
        // The plate is offered only in allowed folders. Transaction and metathread messages check
        // the categorized view types; uncategorized messages check the uncategorized list. Any
        // other type never gets a plate.
        if (isFolderAllowed()) {
            switch (getCategoryViewModel().getType()) {
                case TRANSACTION:
                case METATHREAD:
                    return categoryChangeBehavior.getCategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                case NO_CATEGORY:
                    return categoryChangeBehavior.getUncategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE);
                default:
                    return false;
            }
        }
        return false;
    }

    public boolean canAddContact() {
        // All four conditions must hold; evaluation stops at the first false one.
        return isViewAlive() && addContactPending && getFromInfo() != null && hasContactApp();
    }

    MailViewPreferences.Snapshot getPreferences() {
        return MailViewPreferences.Snapshot.from(PreferenceManager.getDefaultSharedPreferences(getAnalyticsContext()));
    }

    public void markMessageRead() {
        // Only new messages are marked. The local unread state is cleared first, then UNREAD_UNSET
        // is sent through the access processor.
        if (headerInfo.isNew()) {
            updateUnreadState(false);
            getAccessProcessor().process(new MarkMessageEvent(this, MarkOperation.UNREAD_UNSET, createEditorFactory()));
        }
    }

    @Override
    public ContextMenuProvider createContextMenuProvider() {
        return new ContextMenuProvider.Default<>(getContext());
    }

    public boolean hasMessageContent() {
        // A loaded content object does not count once the state is INITIALIZATION_ERROR.
        return messageContent != null && state != State.INITIALIZATION_ERROR;
    }

    public void onContentReady() {
        // The flag makes onFirstContentReady() run once per fragment instance. Scroll analytics
        // update on every call.
        if (!contentReadyHandled) {
            contentReadyHandled = true;
            onFirstContentReady();
        }
        // The field is read once into a local, so the null check and the use see the same
        // container.
        MailMessageContainer messageContainer = this.messageContainer;
        if (messageContainer != null) {
            updateScrollAnalytics(messageContainer.getContentHeight());
        }
    }

    @Override
    public void onContentHeightChanged(int height) {
        if (messageContainer != null) {
            // The render trace is stopped on every height change, not only the first.
            PerformanceMonitor.from(getAnalyticsContext()).getContentRenderTrace().stop();
            messageContainer.setContentHeight(height);
        }
        contentLayoutObserver.onLayoutChanged();
    }

    Pair<Boolean, String> getPreferenceInfo() {
        // Pairs whether settings were applied with the current preference snapshot's text.
        return new Pair<>(settingsApplied, getPreferences().toString());
    }

    @Override
    public void onUnsubscribe() {
        showUnsubscribeDialog();
    }

    @Override
    public void onPlateActionClicked() {
        handlePlateAction();
    }

    public void clearMessageNotification() {
        HeaderInfo info = headerInfo;
        // Null-safe check on the header and its message id before building notification params.
        if ((info == null ? null : info.getMailMessageId()) != null) {
            ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName())
                    .setMessageIds(headerInfo.getMailMessageId())
                    .build();
            NotificationHandler.from(requireActivity()).clearNotification(params);
        }
    }

    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }

    public void onAttachSelected(AttachInformation attachInfo, int position) {
        // The storage check only matters for attachments not yet stored locally. An already loaded
        // attachment opens the gallery even when storage is short.
        if (!AttachInfoUtils.isAttachLoaded(getContext(), headerInfo.getAccountName(), headerInfo.getMailMessageId(),
                fromAddress, attachInfo)
                && !hasEnoughStorage(headerInfo.getAccountName(), attachInfo, getAnalyticsContext())) {
            showSdCardNotReadyDialog();
        } else {
            openAttachmentGallery(attachInfo, position);
        }
    }

    @Override
    public boolean canShowPromo() {
        // Returns false while the fragment isn't added, because the child fragment manager can't
        // be used then.
        boolean added = isAdded();
        boolean canShow = false;
        if (added) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            // Runs pending transactions first so that a promo committed but not yet executed is
            // found by tag, and a second promo isn't shown on top of it.
            childFragmentManager.executePendingTransactions();
            Fragment promoFragment = childFragmentManager.findFragmentByTag("FRAGMENT_FULLSCREEN_PROMO_TAG");
            Fragment promoteFeatureFragment = childFragmentManager.findFragmentByTag("dialog_promote_feature");
            // Promo is allowed only when neither the fullscreen promo nor the promote-feature
            // dialog is present.
            if (promoFragment == null && promoteFeatureFragment == null) {
                canShow = true;
            }
        }
        return canShow;
    }

    protected void clearNotificationIfNeeded() {
        // A notification is cleared only when a message id is known and the presenter agrees that
        // this id should be cleared.
        HeaderInfo info = headerInfo;
        String messageId;
        if (info == null) {
            messageId = null;
        } else {
            messageId = info.getMailMessageId();
        }
        if (messageId != null) {
            ReadMailPresenter presenter = mailPresenter;
            if (presenter != null && presenter.shouldClearNotification(messageId)) {
                clearMessageNotification();
            }
        }
    }

    private static boolean isSpecialCode(int errorCode) {
        // True for exactly two error codes, 5 and 8.
        return errorCode == 5 || errorCode == 8;
    }

    private boolean isAtLeast(int value, int threshold) {
        return value >= threshold;
    }

    @Override
    public void onMessageScheduled(String messageId) {}

    @Override
    public void onMessageUnscheduled(String messageId) {}

    @Override
    public void onLoaderReset(Loader<String> loader) {}

    protected int getFromToHeaderLayout() {
        return R.layout.mailview_header_from_to;
    }

    protected int getHiddenFromToLayout() {
        return R.layout.hidden_block_from_to;
    }

    protected int getMessageContainerLayout() {
        return R.layout.mailview_message_container;
    }

    private static class LoadMessageContentEvent extends FragmentAccessEvent<MailViewFragment, DataManager.ContentReceiver> {

        private static final long serialVersionUID = -6897607395798989237L;

        private final String mMessageId;
        private final long mFolderId;

        protected LoadMessageContentEvent(MailViewFragment fragment, String messageId, long folderId) {
            super(fragment);
            mMessageId = messageId;
            mFolderId = folderId;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadMessageContent(holder, mMessageId, mFolderId, this);
        }

        @Override
        protected DataManager.ContentReceiver getCallHandler(final MailViewFragment fragment) {
            return new DataManager.ContentReceiver() {

                @Override
                public void onContentLoaded(MailMessageContent content) {
                    // The loaded content is printed through WebViewBase with the current activity.
                    new WebViewBase(LoadMessageContentEvent.this.getAppContext(), content).print(fragment.getActivity());
                }
            };
        }
    }

    protected enum LetterViewType {
        /**
         * Each constant delegates to the matching getter on the fragment it is given.
         */
        TO {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getToLetterView();
            }
        },
        FROM {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getFromLetterView();
            }
        },
        CC {
            @Override
            public LetterView getView(MailViewFragment fragment) {
                return fragment.getCcLetterView();
            }
        };

        public abstract LetterView getView(MailViewFragment fragment);
    }
}
