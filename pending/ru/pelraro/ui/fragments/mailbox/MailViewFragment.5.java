package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.AttachLinksListener;
import ru.pelraro.logic.content.AttachMoneyListener;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.presentation.titlebar.state.TitleBarState;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.TitleBarStateOwner;
import ru.pelraro.ui.attachmentsgallery.AttachIntentFactory;
import ru.pelraro.ui.attachmentsgallery.GalleryController;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.dialogs.ResultDialog;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AdBannerBinder;
import ru.pelraro.ui.fragments.adapter.AttachesAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.metathreads.DrawableTinter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyView;
import ru.pelraro.ui.fragments.mailbox.platemanager.PlateManager;
import ru.pelraro.ui.fragments.mailbox.platemanager.PlateManagerResolver;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.priority.CallbackAction;
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FlagAction;
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.PlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.PlateTask;
import ru.pelraro.ui.fragments.mailbox.priority.ProgressPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.readmail.ReadMailPresenter;
import ru.pelraro.ui.reminder.LetterReminderView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.DateFormatter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.TypeChecks;
import ru.pelraro.utils.safeutils.SafePackageManager;
import ru.pelraro.view.letterview.LetterView;

/**
 * Shows one mail message: its content goes into a WebView, with header, plates, attaches and ad
 * banners around it.
 */
@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements AttachesAdapter.Listener, MailWebView.ActionModeListener, EmailActionPopupWindow.EmailActionListener,
        LoaderManager.LoaderCallbacks<String>, BannersContentListener, MailFooterState.Listener, MailViewHost, MailboxViewCallbacks, SlotsLayout.Listener,
        SmartReplyView.OnSmartReplySelected, MessageActionsHost, LoadHeaderInfoEvent.HeaderInfoListener, ProgressPlateAction.ProgressPlateHost,
        ContactPlateAction.ContactPlateHost, SearchPlateAction.SearchPlateHost, ToolbarPlateAction.ToolbarPlateHost,
        FolderPlateAction.FolderPlateHost, FlagAction.FlagHost, CallbackAction.CallbackHost, PlateAction.PlateHost, DatePickerDialogFragment.DatePickerListener,
        WebEventsInterface.ErrorListener, AmpBridge.Callback, PromoteMenuController.PromoteMenuHost, PromoManager.PromoHost,
        MailContentProvider, MailPlatesPresenter.MailPlateHost, MailPlatesPresenter.PlateViewOwner,
        ReceiptViewDelegate.AttachOwner, MonetaViewDelegate.TransactionCategorySource,
        GalleryController.GalleryCallback, PaymentMethodListener, TotalPriceListener {
    private static final Log LOG = Log.getLog(MailViewFragment.class);
    private ReadMailPresenter mailPresenter;
    private boolean ampMode;
    private RecyclerView recyclerView;
    private ViewHidingHelper viewHidingHelper;
    /**
     * Every state change goes through the current state's applyPendingState, so the starting value
     * decides how the first transition is handled.
     */
    private State state = State.INITIALIZATION_STARTED;
    private String fromAddress;
    private ToggleButton encryptToggle;
    private TextView dateView;
    private View bottomBarView;
    private LinearLayout contentContainer2;
    private View footerContainer2;
    private SlotsLayout<BannerSlot> slots;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean fromExpanded;
    private HeaderInfo headerInfo;
    private MailMessageContent messageContent;
    private LetterView letterView;
    /**
     * Stays false until the body may be loaded; loadMessageBody dispatches nothing before then.
     */
    private boolean ampBodyReady = false;
    /**
     * Starts as an empty manager so it is never null. createPlateManager replaces it only when an
     * activity and header info exist.
     */
    private PlateManager actionRegistry = new PlateManager(new HashMap<>());
    private MailWebView webView;
    private LetterReminderView bannerRenderer;
    private CommonDataManager dataManager;

    /**
     * What to do with a downloaded attach. NONE yields a null intent, so callers must handle
     * having nothing to start.
     */
    private enum AttachAction {
        NONE {
            @Override
            Intent perform(AttachIntentFactory helper, Uri downloadedFileUri) {
                return null;
            }
        },
        SHARE {
            @Override
            Intent perform(AttachIntentFactory helper, Uri downloadedFileUri) {
                return helper.getShareIntent(downloadedFileUri);
            }
        },
        OPEN {
            @Override
            Intent perform(AttachIntentFactory helper, Uri downloadedFileUri) {
                return helper.getOpenIntent(downloadedFileUri);
            }
        };

        abstract Intent perform(AttachIntentFactory helper, Uri downloadedFileUri);
    }

    /**
     * Each slot carries its own SlotDelegate. BLANK_FRAME uses BlankFrame and all others use
     * Default.
     */
    enum BannerSlot implements SlotDelegate.Provider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        BLANK_FRAME(new SlotDelegate.BlankFrame());

        private final SlotDelegate mDelegate;

        BannerSlot(SlotDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        public SlotDelegate getDelegate() {
            return mDelegate;
        }

        BannerSlot() {
            this(new SlotDelegate.Default());
        }
    }

    /**
     * Loads money data for one attach id.
     */
    private static class LoadAttachMoneyEvent extends FragmentAccessEvent<MailViewFragment, AttachMoneyListener> {
        private static final long serialVersionUID = -6897607395798989237L;
        private final Integer mId;

        protected LoadAttachMoneyEvent(MailViewFragment owner, Integer id) {
            super(owner);
            mId = id;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadAttachMoney(mId, this);
        }

        @Override
        protected AttachMoneyListener getCallHandler(final MailViewFragment fragment) {
            return new AttachMoneyListener() {
                @Override
                public void onSuccess(List<AttachMoney> attachMoneyList) {
                    // Only the first entry is forwarded. A null or empty list changes nothing, and
                    // errors are ignored.
                    if (attachMoneyList != null && !attachMoneyList.isEmpty()) {
                        fragment.updateAttachMoney(Collections.singletonList(attachMoneyList.get(0)));
                    }
                }

                @Override
                public void onError() {
                }
            };
        }
    }

    /**
     * Listener whose callbacks do nothing.
     */
    private static class EmptyMailViewListener implements BannersContentListener {
        @Override
        public void onMessageBanners(MailMessageContent mailMessageContent, BannersContent messageBanners, BannersContent pnpBanners) {

        }

        @Override
        public void setLoading(boolean loading) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRefresh() {

        }
    }

    /**
     * Tracks ad impressions on every scroll of the message container. Returning LISTENING keeps it
     * registered for later scrolls.
     */
    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {
        private AdBannerBinder.ImpressionTracker listener;

        AdapterScrollListener(AdBannerBinder.ImpressionTracker listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int x, int y) {
            listener.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, AttachLinksListener> {
        protected LoadAttachLinksEvent(MailViewFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Throws through getOwnerOrThrow if the fragment is gone, instead of loading for a
            // missing message.
            getDataManagerOrThrow().loadAttachLinks(holder, getOwnerOrThrow().getMailMessageContent(), this);
        }

        @Override
        protected AttachLinksListener getCallHandler(final MailViewFragment fragment) {
            return new AttachLinksListener() {
                @Override
                public void onSuccess(List<AttachLink> links) {
                    // Links are stored before the list is rebuilt, so the rebuilt list includes
                    // them.
                    fragment.setAttachLinks(links);
                    fragment.updateAttachesList();
                }

                @Override
                public void onError() {
                }
            };
        }
    }

    /**
     * Middle of the smart reply slot. For example, offset 400 and height 121 give 400 + 60 = 460,
     * because integer division drops the half pixel.
     */
    private int getSmartReplyScrollOffset() {
        return slots.getOffset(BannerSlot.SMART_REPLY) + slots.getHeight(BannerSlot.SMART_REPLY) / 2;
    }

    /**
     * Returns null and keeps the previous actionRegistry when there is no activity or header info.
     */
    private PlateManager createPlateManager() {
        Activity activity = getActivity();
        if (activity == null || headerInfo == null) {
            return null;
        }
        boolean isReminderActive = (bannerRenderer != null && bannerRenderer.isReminderActive());
        actionRegistry = new PlateManagerResolver(activity)
                .resolve(headerInfo, messageContent, fromExpanded, isReminderActive, getDarkThemeEnabled(), isContentReady());
        // The options menu is rebuilt after the plate set changes.
        activity.invalidateOptionsMenu();
        return actionRegistry;
    }

    /**
     * Does nothing if the fragment is detached, or the WebView or content is missing; that check
     * also reports which one is absent.
     */
    private void setMessageContent(final String folderId) {
        if (isNotReadyForRendering()){
            return;
        }
        LOG.d("Setting message content to the WebView");
        // Clearing cache and history keeps an earlier message from being shown or navigated back
        // to. The tag ties the view to this message id.
        webView.clearCache(true);
        webView.clearHistory();
        webView.setTag(headerInfo.getMailMessageId());
        renderContent(webView, messageContent, new MessageContentRenderer(messageContent), new WebViewRenderer.ContentReadyCallback() {
            @Override
            public void onReady() {
                // Posted to the main looper so handleAmpLoadingError runs on the UI thread,
                // whatever thread onReady is called from.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAmpLoadingError();
                    }
                });
            }
        });
        loadImagesIfNeeded();
        loadHtmlContent(folderId);
        webView.refreshDrawableState();
        if (!ampMode) {
            updateContentVisibility();
        }
        // Unsubscribing comes before the new ads load and banners are shown.
        unsubscribe();
        loadReadEmailAds();
        updateBannersVisibility();
        showBannersIfNeeded();

        // Runs last, after content, ads and banners are all set up.
        onContentSet();
    }

    /**
     * Minimum width fits the wider of the two upper-cased labels plus padding. For example,
     * padding 16 + 16 with labels 60 and 72 px gives 104.
     */
    private void updateHideButtonWidth() {
        final int hideButtonWidth = (int) (encryptToggle.getPaddingLeft() + encryptToggle.getPaddingRight() +
                Math.max(encryptToggle.getPaint().measureText(getString(R.string.mailbox_hide).toUpperCase()),
                        encryptToggle.getPaint().measureText(getString(R.string.mailbox_show).toUpperCase())));
        bottomBarView.setMinimumWidth(hideButtonWidth);
    }

    private void setupHideToggle() {
        if (bottomBarView != null) {
            encryptToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, final boolean checked) {
                    // The hidden block is inflated on first toggle only. Recipients are bound
                    // right after inflating, because bindHeaderInfo rebinds them only once the
                    // block exists.
                    if (footerContainer2 == null) {
                        LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutRes(), contentContainer2, true);
                        footerContainer2 = contentContainer2.findViewById(R.id.hidden_block);
                        bindRecipients();
                        viewHidingHelper = new ViewHidingHelper(footerContainer2);
                    }

                    if (toggleFooterVisibility(checked)) {
                        final View toggle = button;
                        ViewGroup.LayoutParams lp = toggle.getLayoutParams();
                        // Width fits the label now shown, upper-cased, plus padding.
                        final int hideButtonWidth = (int) (encryptToggle.getPaddingLeft() + encryptToggle.getPaddingRight() + encryptToggle.getPaint().measureText((checked ? encryptToggle.getTextOn() : encryptToggle.getTextOff()).toString().toUpperCase()));
                        lp.width = hideButtonWidth;
                        toggle.setLayoutParams(lp);
                    } else {
                        // Reverting the check state fires this listener again with the opposite
                        // value.
                        button.setChecked(!checked);
                    }
                }
            });
        }
    }

    private void applyPendingState2(State newState) {
        state.applyPendingState(this, newState);
    }

    // Walks every provider of each message banner and returns the first one served by Google DFP.
    private AdvertisingBanner findDfpBanner(BannersContent banners) {
        if (banners.getLocation().getType() == AdLocation.Type.MESSAGE) {
            for (AdvertisingBanner banner : banners.getBanners()) {
                // moveToNext moves the banner's own provider position. The returned banner's
                // current provider is the DFP one.
                while (banner.moveToNext()) {
                    if (banner.getCurrentProvider().getType() == AdsProvider.Type.GOOGLE_DFP) {
                        return banner;
                    }
                }
            }
        }
        return null;
    }

    private boolean canShowBanner(BannersContent content) {
        return dataManager.getAdsManager().shouldShowBanner(AdsManager.Screen.READ_EMAIL, content);
    }

    /**
     * Does nothing when detached. The file is always saved as "attach.png" and opened once
     * downloaded.
     */
    private void openAttach(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri downloadsUri = DownloadUris.getDownloadsUri(context);
        AttachDownloadEvent attachDownloadEvent = new AttachDownloadEvent(this, url, downloadsUri, "attach.png");
        attachDownloadEvent.setAction(AttachAction.OPEN);
        getEventDispatcher().dispatch(attachDownloadEvent);
    }

    /**
     * Runs only once the body is ready and content is set. AMP mode loads the AMP body; otherwise
     * the formatted HTML is loaded with scripts and the dark theme flag.
     */
    private void loadMessageBody() {
        if (ampBodyReady && messageContent != null) {
            FragmentAccessEvent<MailViewFragment, ?> event;
            if (ampMode) {
                event = new AmpLoadAccessEvent(this, messageContent.getAmpBody());
            } else {
                event = new AppendScriptsAccessEvent(this, getDarkThemeEnabled(), messageContent.getFormattedBodyHtml());
            }
            getEventDispatcher().dispatch(event);
        }
    }

    /**
     * The local settings check is made first. The configuration is read only if it does not block.
     */
    private boolean isBlockingSettings() {
        if (BaseSettingsActivity.isAccessBlocked(getActivity())) {
            return true;
        }
        return getConfiguration().isAccessBlocked();
    }

    /**
     * Holds the current attach click listener. Resetting restores the one shared
     * AttachResetListener rather than creating a new one.
     */
    private class AttachClickHolder {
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

    /**
     * Does nothing when detached. The file is always saved as "attach.png" and shared once
     * downloaded.
     */
    private void shareAttach(String url) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Uri downloadsUri = DownloadUris.getDownloadsUri(context);
        AttachDownloadEvent attachDownloadEvent = new AttachDownloadEvent(this, url, downloadsUri, "attach.png");
        attachDownloadEvent.setAction(AttachAction.SHARE);
        getEventDispatcher().dispatch(attachDownloadEvent);
    }

    /**
     * Needs a non-null activity for date formatting. The hide toggle listener is set again on each
     * bind.
     */
    private void bindHeaderInfo(HeaderInfo headerInfo, boolean initInputPopupMenu) {
        setSubject(headerInfo.getSubject());
        setActionsEnabled(headerInfo.isComparableWithMailMessage());
        setFlaggedChecked(headerInfo.isFlagged());
        setCheckedEnabled(headerInfo.isNew());
        String date = DateFormatter.getInstance().format(headerInfo.getTime(), getActivity().getApplicationContext());
        dateView.setText(date);
        dateView.setOnLongClickListener(new ClipboardToast(R.string.clipboard_label_date, date));
        bindFromHeader(headerInfo, initInputPopupMenu);
        setupHideToggle();
        // Only rebinds if the hidden block was already inflated; otherwise inflation binds
        // recipients later.
        if (footerContainer2 != null) {
            bindRecipients();
        }
    }

    /**
     * Needs non-null headerInfo once smart reply is enabled and an analytics listener is set.
     */
    private boolean isSmartReplyShown() {
        if (isSmartReplyEnabled() && analyticsListener != null) {
            String mid = headerInfo.getMailMessageId();
            return analyticsListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mid);
        }
        return false;
    }

    private Boolean isAdsVisible() {
        return canShowContent() && bannerContainer.getVisibility() == View.VISIBLE;
    }

    private void loadImagesIfNeeded() {
        if (messageContent != null && (messageContent.hasImages() || messageContent.hasInlineAttaches())) {
            actionsController.onContentHasImages();
        }
    }

    /**
     * An imageId of -1 means no switch icon; the switch view is then hidden.
     */
    private void bindCategoryView(final View view, int iconId, int colorId, int titleId,
                                  boolean isCaptionBold, boolean isCaptionAllCaps, int captionColor,
                                  int imageId, int actionColor) {
        ImageView iconView = (ImageView) view.findViewById(R.id.category_icon);
        VectorDrawableCompat icon = VectorDrawableCompat.create(getResources(), iconId, null);
        // mutate() keeps the tint off the drawable state shared with other users of the same
        // resource.
        icon.mutate();
        DrawableTinter.tint(icon, colorId);
        iconView.setImageDrawable(icon);

        FontTextView nameView = (FontTextView) view.findViewById(R.id.category_name);
        nameView.setText(titleId);
        if (isCaptionBold) {
            nameView.setFont(FontTextView.fontFor(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            nameView.setFont(FontTextView.fontFor(Fonts.ROBOTO_REGULAR_TTF));
        }

        nameView.setAllCaps(isCaptionAllCaps);
        nameView.setTextColor(captionColor);

        ImageView imageView = (ImageView) view.findViewById(R.id.category_switch);
        if (imageId != -1) {
            imageView.setVisibility(View.VISIBLE);
            VectorDrawableCompat switchIcon = VectorDrawableCompat.create(getResources(), imageId, null);
            switchIcon.mutate();
            DrawableTinter.tint(switchIcon, actionColor);
            imageView.setImageDrawable(switchIcon);

            imageView.setClickable(true);
            imageView.setOnClickListener(new PlateClickListener());
        } else {
            imageView.setVisibility(View.GONE);
        }
        view.setOnClickListener(new PlateClickListener());
    }

    private boolean isChangeCategoryDialogShown() {
        View view = categoryContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    private void trackOptionMenuView() {
        MailAppDependencies.analytics(getAppContext()).messageOptionMenuView();
    }

    /**
     * Null or empty subjects show a placeholder. Long press copies the text shown, including the
     * placeholder.
     */
    private void setSubject(String subject) {
        if (TextUtils.isEmpty(subject)) {
            subject = getString(R.string.mailbox_mailmessage_empty_subject);
        }
        fromView.setText(subject);
        fromView.setOnLongClickListener(new ClipboardToast(R.string.clipboard_label_subject, subject));
    }

    private boolean isFolderAllowed() {
        return dataManager.isConditionMet(ConditionChecker.FOLDER_ACCESS_CONDITION,
                new ConditionChecker.ContentId[]{new ConditionChecker.ContentId(getContext(), getHeaderInfo().getFolderId())});
    }

    private void shareAllAttaches() {
        if (messageContent != null) {
            getEventDispatcher().dispatch(new ShareAllAttachesEvent<>(this,
                    collectAttachInfos(),
                    getHeaderInfo().getMailMessageId(), fromAddress));
        }
    }

    private class AttachActionClickListener implements View.OnClickListener {

        private final AddressViewModel actionItem;

        @Override
        public void onClick(View view) {
            closeActionMenu();
            openContactActivity(actionItem);
        }

        private AttachActionClickListener(AddressViewModel actionItem) {
            this.actionItem = actionItem;
        }
    }

    /**
     * True when some activity can handle inserting or editing a contact.
     */
    private boolean hasContactApp() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        return SafePackageManager.from(getActivity()).resolveActivity(intent).withDefault(null).get() != null;
    }

    private TitleBarState getActivityComponent(Activity activity) {
        // The host activity must be a TitleBarStateOwner; this check fails before the cast
        // otherwise.
        TypeChecks.requireInstance(activity, TitleBarStateOwner.class);
        return ((TitleBarStateOwner) activity).getTitleBarState();
    }

    private void saveImage(String url) {
        attachTarget.setUrl(url);
        startDownload("attach.png", "image/png");
    }

    private void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    private void showCancelTransactionDialog(AttachMoneyViewModel attachMoney) {
        ResultDialog dialog = CancelMoneyTransactionDialog.newInstance(attachMoney.getId(), "SENT");
        dialog.setRequestTarget(this, RequestCode.CANCEL_TRANSACTION);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(dialog, "cancel_money");
        // Allowing state loss lets the dialog be added after state is saved. The dialog can then
        // be missing after the activity is restored.
        ft.commitAllowingStateLoss();
    }

    private boolean canShowContent() {
        // True only when the parent mail fragment is this very instance.
        return getParentMailFragment() == this;
    }

    private boolean isConfigFlagEnabled() {
        return ConfigurationRepository.from(getContext()).getConfiguration().isFlagEnabled();
    }

    // Reports to analytics which precondition for rendering is missing.
    private boolean isNotReadyForRendering(){
        final boolean isNotAdded = !isAdded();
        final boolean isWebViewAbsent = webView == null;
        final boolean isMessageAbsent = messageContent == null;
        // All three flags are computed before the check, so analytics gets each missing part, not
        // just the first.
        final boolean isSomethingWrong = isNotAdded || isWebViewAbsent || isMessageAbsent;
        if (isSomethingWrong) {
            MailAppDependencies.analytics(getContext())
                    .onMailViewNotReadyForRendering(isNotAdded, isWebViewAbsent, isMessageAbsent);
        }
        return isSomethingWrong;
    }

    private boolean canShowAdsBanner() {
        return isSmartReplyEnabled() && isWebViewPending;
    }

    private void trackAdsReadAction(BannersAdapter.BannerHolder holder) {
        openAdBanner(holder, AdLocation.Type.MSG_BODY);
        MailAppDependencies.analytics(getContext()).adsReadMsgAction();
    }

    private boolean isFastReplyAvailable() {
        if (getActivity() instanceof FastReplyHeaderSource) {
            return ((FastReplyHeaderSource) getActivity()).getFastReplyMode() != FastReplyMode.NONE;
        }
        return false;
    }

    private boolean hasDisplayedBanners() {
        return adBannerBinder != null;
    }

    /**
     * Needs non-null headerInfo and webView. Content, actions, ads and error views are hidden, and
     * only the protected folder message stays visible.
     */
    private void showProtectedFolderMessage() {
        updateContentVisibility();
        getSecondaryPlate();
        actionsView.setVisibility(View.GONE);
        adBarView.setVisibility(View.GONE);
        bottomSpacer.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        TextView messageView = (TextView) bottomSpacer.findViewById(R.id.message_in_protected_folder);
        messageView.setText(getProtectedFolderMessage());
        contentContainer2.setVisibility(View.GONE);

        flagButton.setEnabled(false);
        flagCheckbox.setEnabled(false);

        // The presenter records the message as protected before the subject is replaced and plates
        // are rebuilt.
        mailPresenter.markProtected(headerInfo.getMailMessageId());
        errorView.setVisibility(View.GONE);
        setSubject(null);
        // Attach plate tasks are removed before createPlateManager resolves the new plate set.
        for (PlateTask task : buildAttachHandlers()) {
            task.remove();
        }
        createPlateManager();
    }

    private String getPaymentsMeta() {
        return headerInfo != null ? headerInfo.getMailPaymentsMeta() : null;
    }

    private static boolean isTextHit(String title, int searchFlags) {
        // The whole title must be a URL. matches() rejects titles that only contain one.
        return title != null && isLinkHitType(searchFlags) && Patterns.WEB_URL.matcher(title).matches();
    }

    private void startDownload(String url, String contentType) {
        getEventDispatcher().dispatch(new SaveAttachEvent(this, url, contentType));
    }

    /**
     * Banners are hidden when there are none or the ads manager forbids them. The view event is
     * sent only if the container ended up visible.
     */
    private void updateBannersVisibility() {
        if (banners != null && (canShowBanner(banners))) {
            showFirstBanner(banners, new MessageBodyAdListener());
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
        if (isAdsVisible()) {
            MailAppDependencies.analytics(getContext()).adsReadMsgView();
        }
    }

    @Override
    public MailItemTransactionCategory getMailItemCategory() {
        // Null when no header info has been bound yet.
        return headerInfo != null ? headerInfo.getMailCategory() : null;
    }
}
