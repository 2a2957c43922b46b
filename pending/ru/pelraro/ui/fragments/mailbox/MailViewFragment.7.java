package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.data.entities.SmartReplyInfo;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FolderTypes;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.MailPaymentsMetaUtils;
import ru.pelraro.logic.content.RecipientInfo;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.MuteNotificationPlateController;
import ru.pelraro.toolbar.animation.ToolBarAnimator;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.TopBarHost;
import ru.pelraro.ui.attachmentsgallery.AttachIntentFactory;
import ru.pelraro.ui.attachmentsgallery.GalleryPresenter;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveToFolderDialog;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AdBannerBinder;
import ru.pelraro.ui.fragments.adapter.AdapterMarker;
import ru.pelraro.ui.fragments.adapter.AttachActionHelper;
import ru.pelraro.ui.fragments.adapter.AttachesAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.w3.MenuResolution;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionRequester;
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
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.readmail.MailPresenter;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.SharingActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.print.PrintDelegateAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements AttachesAdapter.Listener, MailWebView.ActionModeListener,
        EmailActionPopupWindow.EmailActionListener,
        LoaderManager.LoaderCallbacks<String>,
        BannersContentListener, MailFooterState.FooterListener,
        MailboxViewCallbacks,
        MailViewHost,
        FooterAdapter.Callbacks,
        SmartReplyListener.OnSmartReplySelected,
        MailViewActions,
        LoadHeaderInfoEvent.Listener,
        ProgressPlateAction.ProgressPlateHost,
        ContactPlateAction.ContactPlateHost,
        SearchPlateAction.SearchPlateHost,
        ToolbarPlateAction.ToolbarPlateHost,
        FolderPlateAction.FolderPlateHost,
        ThreadPlateAction.ThreadPlateHost,
        FlagAction.FlagHost,
        CallbackAction.CallbackHost,
        DatePickerDialogFragment.DatePickerListener,
        WebEventsInterface.ErrorListener,
        AmpBridge.Listener,
        PromoteMenuController.PromoteMenuHost,
        PromoManager.PromoHost,
        MailContentProvider,
        MailPlatesPresenter.PlateHost,
        MailPlatesPresenter.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner,
        MonetaViewDelegate.TransactionCategorySource,
        GalleryPresenter.GalleryCallback,
        PaymentMethodListener,
        TotalPriceListener {

    private SmartReplyActionDelegate<MailViewFragment> attachHolderAdapter;
    private HeaderInfo headerInfo;
    private View footerContainer2;
    private MailMessageContent messageContent;
    private FooterAdapter<AccessSession> footerAdapter;
    private boolean addContactPending = false;
    private View contentView2;

    private MailWebView webView;

    private RecyclerView recyclerView;
    private MenuResolution actionRegistry = new MenuResolution(new HashMap<>());
    private PromoteMenuController actionBarController;
    private boolean fromExpanded;

    private MuteNotificationPlateController plateManager;

    private LetterView letterTop;
    private LetterView letterMiddle;

    private CommonDataManager dataManager;
    private MailPresenter mailPresenter;

    private ViewHidingHelper viewHidingHelper;
    private FragmentPermissionRequester permissionRequester = new FragmentPermissionRequester(this);
    private final AttachActionHelper attachActionHelper = new AttachActionHelper();

    @Override
    public MailPlatesPresenter getTopPlate() {
        return plateFirst;
    }

    @Override
    public MailPlatesPresenter getSecondaryPlate() {
        return middlePlate;
    }

    @Override
    public MailPlatesPresenter getHeaderPlate() {
        return plateFourth;
    }

    @Override
    public MailPlatesPresenter getFooterPlate() {
        return plateFifth;
    }

    @Override
    public ReceiptView getReceiptView(RecipientInfo recipient, View.OnClickListener listener) {
        // One ReceiptView is created lazily and then reused, rebound on every call. Every caller
        // gets the same instance, so an earlier binding is overwritten.
        if (adContainer == null) {
            adContainer = new ReceiptView(getContext());
        }
        adContainer.bind(recipient, listener);
        return adContainer;
    }

    /**
     * Returns the first Attach with a matching part id, or null when the list is null or nothing
     * matches. Items that are not Attach are skipped, but every item must be an AdapterMarker or
     * the cast fails.
     */
    public Attach findAttachByPartId(String partId) {
        List list = attachAdapter.getItems();
        if (list != null) {
            LOG.d("Receipt view attachments size: " + list.size());
            for (int i = 0; i < list.size(); i++) {
                AdapterMarker marker = (AdapterMarker) list.get(i);
                if (marker instanceof Attach) {
                    Attach attach = (Attach) marker;
                    if (attach.getPartId().equals(partId)) {
                        return attach;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onAttachmentsUpdated() {
        plateFactory.onAttachmentsUpdated();
    }

    @Override
    public MailMessageContent getMailMessageContent() {
        return messageContent;
    }

    public void toggleFlagged() {
        // headerInfo must be set before calling this.
        if (headerInfo.isFlagged()) {
            markUnflagged();
        } else {
            markFlagged();
        }
    }

    public void setupToolbar() {
        if (getActivity() != null && messageContainer != null) {
            // The activity must implement TopBarHost, or this cast throws. The whole setup is
            // skipped until both the activity and the message container exist.
            accessChecker = ((TopBarHost) getActivity()).getTitleBar();
            ToolBarAnimator.Listener animatorListener = getActivityComponent(getActivity());
            scrollRegistry.register(ScrollRegistry.Position.TOOLBAR, new MessageScrollListener(getActivity(), animatorListener));
            messageContainer.setClickListener(new MailMessageContainer.ClickListener() {
                @Override
                public void onClicked() {
                    // Tapping the message container forces the title bar back into view.
                    MailViewFragment.this.accessChecker.show(true, true);
                }
            });
            messageContainer.setToolbarAnimator(accessChecker);
        }
    }

    public void finishActionMode() {
        if(webView != null) {
            webView.finishActionMode();
        }
    }

    /**
     * Each constant picks its LetterView through the fragment's accessor, so a subclass can
     * override which view is used.
     */
    protected enum LetterViewType {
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

    /**
     * A listener that ignores every callback, for use where banner events have no receiver.
     */
    private static class EmptyMailViewListener implements BannersContentListener {
        @Override
        public void onMessageBanners(MailMessageContent mail, BannersContent primary, BannersContent secondary) {
            //do nothing
        }

        @Override
        public void onLoadError(boolean loading) {
            //do nothing
        }

        @Override
        public void onAccessDenied() {
            //do nothing
        }

        @Override
        public void onRefresh() {
            //do nothing
        }
    }

    private static class LoadAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.AttachMoneyListener> {

        /**
         * Fixed ids keep the serialized form of these events stable across builds.
         */
        private static final long serialVersionUID = -6897607395798989237L;

        private final Integer mId;

        protected LoadAttachMoneyEvent(MailViewFragment fragment, Integer id) {
            super(fragment);
            mId = id;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachMoney(mId, this);
        }

        @Override
        protected MailContentManager.AttachMoneyListener getCallHandler(final MailViewFragment fragment) {
            return new MailContentManager.AttachMoneyListener() {
                @Override
                public void onSuccess(List<AttachMoney> money) {
                    // A null or empty result is ignored. Only the first entry is used, wrapped as
                    // a one-element list.
                    if (money != null && !money.isEmpty()) {
                        fragment.updateAttachMoney(Collections.singletonList(money.get(0)));
                    }
                }

                @Override
                public void onError() {
                    //do nothing
                }
            };
        }
    }

    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {

        private AdBannerBinder.ImpressionTracker listener;

        AdapterScrollListener(AdBannerBinder.ImpressionTracker listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dx, int dy) {
            // An impression is tracked on every scroll event. LISTENING keeps this listener
            // registered for good.
            listener.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private static class AttachDownloadEvent extends AttachDownloadBaseEvent<MailViewFragment> {
        private static final long serialVersionUID = 858991321681457914L;

        /**
         * Without setAction, NONE is used when the download succeeds.
         */
        private AttachAction mAction = AttachAction.NONE;

        AttachDownloadEvent(MailViewFragment owner, String attachId, Uri attachUri, String fileName) {
            // headerInfo must already be set when the event is built, because the account name is
            // read here.
            super(owner, owner.getHeaderInfo().getAccountName(), attachId, attachUri, fileName);
        }

        void setAction(AttachAction action) {
            mAction = action;
        }

        @Override
        void onSuccess(MailViewFragment owner, String attachName, Uri fileUri) {
            AttachIntentFactory intentFactory = new AttachIntentFactory(owner.getActivity(), "image/*");
            // The intent factory is created with an image MIME type regardless of the file that
            // was downloaded.
            owner.handleAttachAction(mAction.perform(intentFactory, fileUri));
        }
    }

    static class FlagLogEvaluator implements LogEvaluator<String> {

        private boolean flagged;
        private Pair<Boolean, String> statusPair;

        public FlagLogEvaluator(Pair<Boolean, String> statusPair) {
            this.statusPair = statusPair;
        }

        public boolean isFlagged() {
            return flagged;
        }

        /**
         * This both returns a value and mutates state. flagged only becomes true here and is never
         * reset, so a reused evaluator keeps reporting true.
         */
        @Override
        public String evaluate(String o) {
            if (statusPair.first) {
                flagged = true;
            }
            return statusPair.second;
        }
    }

    /**
     * @param visible - whether the footer should end up shown or hidden
     */
    protected boolean toggleFooterVisibility(boolean visible) {
        webView.invalidate();
        // The current visibility is read from the footer view itself. The method returns false
        // without calling the helper when the footer is already in the requested state. Otherwise
        // it returns the helper's result. The web view is invalidated first in every case.
        boolean curState = footerContainer2.getVisibility() == View.VISIBLE;
        if (curState && !visible) {
            return viewHidingHelper.hide();
        }
        if (!curState && visible) {
            return viewHidingHelper.show();
        }
        return false;
    }

    @Override
    public void sendEmailTo(String email) {
        // The intent is pointed explicitly at SharingActivity. Intent.EXTRA_EMAIL expects a String
        // array, even for a single address.
        Intent writeMessage = WriteActivity.createIntentFromUrl(getContext(), Intent.ACTION_SEND)
                .setClass(getActivity(), SharingActivity.class)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        startActivity(writeMessage);
    }

    public void showMoveToFolderDialog() {
        BaseDialogFragment folderDialog = MoveToFolderDialog.newInstance(com.my.mail.R.string.action_move_to_folder,
                createEditorFactory(),
                createUndoFabric(),
                new MailsUndoStringProvider(1),
                new WaitForActionDialogComplereFactory(),
                headerInfo.getFolderId(), 500014L);
        folderDialog.setRequestCode(RequestCode.MOVE_DIALOG);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(folderDialog, "FOLDER_SELECTION_DIALOG");
        // The state-loss commit lets the dialog be added after onSaveInstanceState without
        // throwing. In that case the dialog can be dropped on restore.
        ft.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Move", isThreadEnabled(), getMessageId(), getAccount());

    }

    public void showUnsubscribeDialog() {
        BaseDialogFragment unsubscribeDialog = createUnsubscribeDialog(createEditorFactory());
        unsubscribeDialog.setRequestCode(EntityAction.UNSUBSCRIBE.getCode(EntityAction.Entity.MAIL));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(unsubscribeDialog, "UnsubscribeCompleteDialog");
        // Same state-loss commit as the move dialog, so the dialog may be lost when the state was
        // already saved.
        ft.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Unsubscribe", isThreadEnabled(), getMessageId(), getAccount());
    }

    protected void loadMessage(boolean force) {
        getEventDispatcher().handle(new GetMessageEvent(this, headerInfo, force));
    }

    @Override
    public boolean isContentReady() {
        // All three must hold: this message is the one the presenter has open, the fragment is
        // resumed, and content may be shown.
        return mailPresenter.isMessageOpened(headerInfo.getMailMessageId()) && isResumed() && canShowContent();
    }

    protected String getProtectedFolderMessage() {
        long folderId = getHeaderInfo().getFolderId();
        String folderName = null;
        FolderTypes folder = dataManager.findFolder(new AccessCallBackHolder(getAccessCallBackHolder(), null), folderId);
        if (folder != null) {
            folderName = folder.getName(getActivity());
        }
        // Falls back to the generic text when the folder is not found or has no name.
        return folderName == null
                ? getString(com.my.mail.R.string.message_in_protected_folder)
                : getString(com.my.mail.R.string.message_in_protected_folder_template, folderName);
    }

    @Override
    public void showSmartReply(String accountId, SmartReplyInfo smartReplyInfo, String content) {
        List<SmartReply> smartReplies = smartReplyInfo.getReplies();
        // An empty reply list leaves the footer untouched. The first reply's default flag decides
        // isWebViewPending. The view is added to the footer adapter before the ad bar height and
        // footer view are applied, so the container receives the footer that already includes it.
        if (smartReplies.size() > 0) {
            isWebViewPending = smartReplies.get(0).isDefault();
            attachHolderAdapter = new SmartReplyActionDelegate<>(this, getHeaderInfo());
            View view = createSmartReplyView(extractSmartReplies(smartReplies));
            footerAdapter.addFooterItem(view, AccessSession.SMART_REPLY);
            trackSmartReplyOpened();
            footerAdapter.setAdBarHeight(getAdBarHeight());
            messageContainer.setFooter(footerAdapter.getFooterView());
            attachHolderAdapter.setMessageText(content);
            attachHolderAdapter.updateVisibility(isSmartReplyActive(), canShowAdsBanner());
        }
    }

    @Override
    public void onAttachLongClick(int position) {
        if (isAdded()) {
            // The item at this position must be an AttachInformation. Long clicks arriving after
            // the fragment is detached are ignored.
            AttachInformation information = (AttachInformation) attachAdapter.getItem(position);
            getEventDispatcher().handle(new ShowAttachDialogEvent(this, information));
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailLongClicked(getMessageId(), getAccount());
        }
    }

    @Override
    public PromoteMenuHelper.ToolbarHost getPromoteMenuHost() {
        return (PromoteMenuHelper.ToolbarHost) getActivity();
    }

    @Override
    public void onSquashButtonClicked(boolean isShown) {
        webView.requestLayout();
        MailAppDependencies.analytics(getAnalyticsContext()).messageViewSquashButtonClicked(isShown);
    }

    @Override
    public void onLoadError(boolean showingText) {
        // The flag is stored before the error state is applied.
        isRead = showingText;
        applyPendingState2(State.LOAD_ERROR);
    }

    @Override
    public void onAccessDenied() {
        applyPendingState2(State.ACCESS_DENIED);
    }

    @Override
    public boolean shouldShowMuteNotificationPlate() {
        if (getActivity() != null && letterTop != null && messageContent != null) {
            // Returns false until the activity, the top letter view and the message content all
            // exist.
            return plateManager.shouldShow(messageContent.getId(), messageContent.isNewsletter());
        }
        return false;
    }

    public CategoryViewModel getCategoryViewModel() {
        return ru.pelraro.category.CategoryFactory.createViewModel(getHeaderInfo(), getAnalyticsContext());
    }

    @Override
    public void addFooterView(View view) {
        attachContainer.addView(view);
        attachContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeFromContainer(View removeView) {
        categoryContainer.removeView(removeView);
    }

    void setFlaggedChecked(boolean checked) {
        flagCheckbox.setChecked(checked);
        flagCheckbox.setEnabled(true);
    }

    @Override
    public void onFileSelected(String fileName) {
        attachTarget.attachFile(Uri.fromFile(new File(fileName)));
    }

    protected void requestFolderContent() {
        getEventDispatcher().handle(new CheckFolderAccessEvent(this, headerInfo.getFolderId()));
    }

    @Override
    public String getAccountName3() {
        return getAccount();
    }

    private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, MailContentManager.AttachLinksListener> {
        protected LoadAttachLinksEvent(MailViewFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder accessHolder) throws AccessibilityException {
            // Uses the owner's current message content at the moment access runs, not at the
            // moment the event is created.
            getDataManagerOrThrow().loadAttachLinks(accessHolder, getOwnerOrThrow().getMailMessageContent(), this);
        }

        @Override
        protected MailContentManager.AttachLinksListener getCallHandler(final MailViewFragment fragment) {
            return new MailContentManager.AttachLinksListener() {
                @Override
                public void onSuccess(List<AttachLink> links) {
                    // The links are stored before the list is rebuilt, so the rebuild includes
                    // them.
                    fragment.setAttachLinks(links);
                    fragment.updateAttachesList();
                }

                @Override
                public void onError() {
                    //do nothing
                }
            };
        }
    }

    private class AttachActionClickListener implements View.OnClickListener {

        private final AddressViewModel actionItem;

        private AttachActionClickListener(AddressViewModel actionItem) {
            this.actionItem = actionItem;
        }

        @Override
        public void onClick(View v) {
            // The action menu is closed before the contact screen opens.
            MailViewFragment.this.closeActionMenu();
            MailViewFragment.this.openContactActivity(actionItem);
        }

    }

    /**
     * Scrolls the message so that the given view ends up in the middle third of the screen.
     */
    public void scrollToMakeVisible(View view) {
        // Integer thirds of the display height set the target band. On a 1920 px screen upperBound
        // is 640 and lowerBound 1280. A view at 200 scrolls by -440 so it lands at 640, and a view
        // at 1500 scrolls by 220 so it lands at 1280. A 2000 px screen gives 666 and 1332, because
        // of truncation. Views outside the message container, or already inside the band, do not
        // move.
        if (isInsideContainer(view, getMessageContainer())) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewTop = location[1];
            int upperBound = getAnalyticsContext().getResources().getDisplayMetrics().heightPixels / 3;
            int lowerBound = upperBound * 2;
            if (viewTop < upperBound) {
                getMessageContainer().scrollBy(0, viewTop - upperBound);
            } else if (viewTop > lowerBound) {
                getMessageContainer().scrollBy(0, viewTop - lowerBound);
            }
        }
    }

    public boolean hasMultipleRecipients() {
        // Returns false while the content has not been loaded.
        return getMailMessageContent() != null && getMailMessageContent().getRecipientsCount() > 1;
    }

    protected void fillLetterView(LetterViewType letterViewType, List<AddressViewModel> list) {
        LetterView letterView = letterViewType.getView(this);
        // Existing items are cleared first, so repeated calls replace the bubbles instead of
        // appending to them.
        letterView.removeAllItems();
        for (AddressViewModel item : list) {
            letterView.addView(createBubbleView(item), createItemLayoutParams());
        }
    }

    @Override
    public void onContentLoaded() {
        if (contentView2 != null) {
            contentView2.setVisibility(View.VISIBLE);
        }
        // Image loading is switched off and network images are blocked on every content load, so
        // remote images do not load until something turns these settings back on.
        WebView currentWebView = webView;
        if (currentWebView != null) {
            currentWebView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBlockNetworkImage(true);
        }
        // evaluate ignores its argument, so null is passed. It returns the account name and sets
        // the flag only when the first half of the pair is true. isFlagged must be read after
        // evaluate, because before that call it is always false. The "show images" analytics fires
        // only when the flag stays false.
        FlagLogEvaluator flagLogEvaluator = new FlagLogEvaluator(getImagesLoggingInfo());
        String accountName = flagLogEvaluator.evaluate(null);
        if (!flagLogEvaluator.isFlagged()) {
            MailAppDependencies.analytics(getContext()).showImagesBtnVisible(accountName);
        }
    }

    @Override
    public void onContentHeightChanged(int contentHeight) {
        MailMessageContainer messageContainer = this.messageContainer;
        // The container height and scroll listeners are only updated while the container exists.
        // The three traces are stopped on every height change, but the message view analytics
        // event is sent even without a container.
        if (messageContainer != null) {
            updateMessageContainer(messageContainer.getContentHeight());
            scrollRegistry.invalidate(this.messageContainer);
            FadeItemDecoration fadeItemDecoration = FadeItemDecoration.getInstance(getAnalyticsContext());
            fadeItemDecoration.getOpenTrace().stop();
            fadeItemDecoration.getLoadTrace().stop();
            fadeItemDecoration.getRenderTrace().stop();
            if (hasReplacedSignature()) {
                sendSignatureViewAnalytics();
            }
        }
        MailAppDependencies.analytics(getAnalyticsContext()).messageViewEvent(hasHtmlThumbnail());
    }

    protected void onLetterViewsChanged(LetterViewType letterViewType, List<AddressViewModel> addressViewModels) {
        // Only a non-empty FROM list counts, and only its first address decides. The menu is
        // rebuilt from createPlateManager when the stalled-sender state flips. Otherwise the
        // existing actionRegistry is reapplied.
        if(letterViewType == LetterViewType.FROM && !addressViewModels.isEmpty()) {
            boolean hasStalledSender = addressViewModels.get(0).hasStalledSender();
            if(fromExpanded != hasStalledSender) {
                fromExpanded = hasStalledSender;
                actionBarController.updateMenu(createPlateManager());
            } else {
                actionBarController.updateMenu(actionRegistry);
            }
        }
    }

    public void cancelLoading() {
        leaveTracker.cancel();
    }

    public void checkPendingAction() {
        // Does nothing when there is no pending leave event.
        if (leaveTracker.hasPendingEvent()) {
            trackMessageLeave(leaveTracker.getPendingEvent());
        }
    }

    @Override
    public void loadBodyContent() {
        // The body is only loaded once content has loaded successfully or has already rendered. In
        // any other state the call does nothing.
        if (state == State.LOADED_CONTENT_OK || state == State.RENDERED) {
            // AMP bodies go to the web view as they are. Regular HTML first goes through
            // applyPalette, which uses the current theme's background and link colours, and is
            // loaded in its callback. That loading may happen after this method returns.
            if (ampMode) {
                loadHtmlContent(messageContent.getAmpBody());
            } else {
                MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), com.my.mail.R.color.bg), ContextCompat.getColor(requireContext(), com.my.mail.R.color.link));
                dataManager.applyPalette(palette, messageContent.getFormattedBodyHtml(),
                        new MailContentManager.Handler2<MailContentManager.StringListener>() {
                            @Override
                            public void handle(MailContentManager.Callback<MailContentManager.StringListener> callback) {
                                callback.call(new MailContentManager.StringListener() {
                                    @Override
                                    public void onResult(String content) {
                                        MailViewFragment.this.loadHtmlContent(content);
                                    }
                                });
                            }
                        });
            }
        }
    }

    public AnalyticsEventSink getMailboxState() {
        return analyticsRegistry;
    }

    @Override
    public void onHeaderInfoChanged(HeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
        unsubscribe();
        // The action views may not exist yet, so their state is only synced when both are present.
        // The header itself is always replaced first, so later getters see the new values.
        if (flagButton != null && flagCheckbox != null) {
            setActionsEnabled(this.headerInfo.isComparableWithMailMessage());
            setCheckedEnabled(this.headerInfo.isNew());
            setFlaggedChecked(this.headerInfo.isFlagged());
        }
        if (isChangeCategoryDialogShown()) {
            refreshChangeCategoryDialog();
        }

        if (isStorageAvailable()) {
            // A reminder time of -1 is treated as no reminder. The banner is only shown when
            // storage is available.
            if (headerInfo.getReminderTime() != -1) {
                bannerRenderer.showReminder(headerInfo.getReminderTime());
            }
        }
        // All five plates are refreshed here, including bottomPlate, which none of the plate
        // getters expose. The menu is then rebuilt for the new header.
        plateFirst.refresh();
        middlePlate.refresh();
        bottomPlate.refresh();
        plateFourth.refresh();
        plateFifth.refresh();
        actionBarController.setMenu(createPlateManager());
    }

    void showWebView() {
        if (webView != null) {
            loadingView.setVisibility(View.GONE);
            if (shouldShowWebViewHeader()) {
                webViewHeader.setVisibility(View.VISIBLE);
            } else {
                webViewHeader.setVisibility(View.GONE);
            }
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void onContentRefreshed() {
        unsubscribe();
        resetAdsState();
        if (isAdsVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    @Override
    public void onAttachmentsLoaded() {
        plateFactory.onAttachmentsLoaded();
    }

    public void forwardMessage() {
        Intent writeIntent = WriteActivity.createIntentFromResource(getContext(), com.my.mail.R.string.action_forward);
        writeIntent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(writeIntent);
        MailAppDependencies.analytics(getContext()).messageAction("Forward", isThreadEnabled(), getMessageId(), getAccount());
    }

    public void saveMessage() {
        // Only saved when content may be shown and has been loaded.
        if (canShowContent() && messageContent != null) {
            dataManager.saveMessageContent(messageContent);
        }
    }

    public void printMessage(PrintDocumentAdapter printDocumentAdapter) {
        // The print adapter is stored before the message loader restarts.
        bitmapCache = new PrintDelegateAdapter(getActivity(), printDocumentAdapter);
        restartMessageLoader();
    }

    public void toggleReadStatus() {
        // headerInfo must be set before calling this.
        if (headerInfo.isNew()) {
            markRead();
        } else {
            markUnread();
        }
    }

    protected LetterView getCcLetterView() {
        return ccLetterView;
    }

    protected View getCcDividerView() {
        return ccDivider;
    }

    protected void initCcDivider() {
        ccDivider = addressBlock.findViewById(com.my.mail.R.id.cc_addr_block_top_divider);
    }

    protected void initCcLetterView() {
        ccLetterView = (LetterView) addressBlock.findViewById(com.my.mail.R.id.cc_addr_block);
    }

    protected void setupLetterView(LetterViewType letterViewType, String text, int value) {
        setupLetterView(letterViewType, text, value, null, null);
    }

    @Override
    public long getFolderId() {
        // Returns -1 when no header has been set.
        return headerInfo != null ? headerInfo.getFolderId() : -1;
    }

    @Keep
    public String getAccount() {
        return headerInfo != null ? headerInfo.getAccountName() : "";
    }

    @Override
    public MailPaymentsMeta getMailPaymentsMeta() {
        try {
            // A malformed payments JSON is logged and turned into null, so callers must handle
            // null.
            return MailPaymentsMetaUtils.parsePaymentsMeta(getPaymentsMeta());
        } catch (JSONException e) {
            LOG.w("Getting MailPaymentsMeta failed!", e);
            return null;
        }
    }

    @Override
    public String getSubject() {
        return headerInfo != null ? headerInfo.getSubject() : null;
    }
}
