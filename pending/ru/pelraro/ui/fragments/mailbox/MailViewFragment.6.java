package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.Date;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethod;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailPaymentsMeta;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.event.HeaderInfoEvents;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.SearchActivity;
import ru.pelraro.ui.attachmentsgallery.GalleryNavigator;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannerList;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.ScrollableAdapter;
import ru.pelraro.ui.fragments.mailbox.category.CategoryViewModel;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesDelegate;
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
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarHost;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;
import ru.pelraro.widget.popup.ActionPopup;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements AttachmentsAdapter.Callback, MailWebView.ActionModeListener, EmailActionPopupWindow.EmailActionListener,
        LoaderManager.LoaderCallbacks<String>, BannersContentListener, MailFooterState.Callback, ContentHost, MailboxViewCallbacks,
        AttachmentsHelper.Callback, SmartReplyListener.OnSmartReplySelected, MessageContentHost, LoadHeaderInfoEvent.Listener, ContactPlateAction.ContactPlateHost, ProgressPlateAction.ProgressPlateHost,
        SearchPlateAction.SearchPlateHost, ToolbarPlateAction.ToolbarPlateHost, FolderPlateAction.FolderPlateHost, ThreadPlateAction.ThreadPlateHost, FlagAction.FlagHost, CallbackAction.CallbackHost, DatePickerDialogFragment.OnDatesSelectedListener,
        WebEventsInterface.ErrorListener, AmpBridge.Callback, PromoteMenuController.PromoteMenuHost, PromoManager.PromoHost, MessageActionsHost,
        MailPlatesPresenter.MailPlateHost, MailPlatesPresenter.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        MonetaViewDelegate.TransactionCategorySource, GalleryNavigator.GalleryCallback, PaymentMethodListener, TotalPriceListener {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private MailWebView webView;

    /**
     * Every fragment starts in INITIALIZATION_STARTED. createView and the load callbacks move it
     * on from there.
     */
    private State state = State.INITIALIZATION_STARTED;

    private State previousState = null;
    private HeaderInfo headerInfo;
    private MailMessageContainer messageContainer;
    private ViewGroup contentContainer;
    private String fromAddress;
    private boolean ampBodyReady = false;
    private boolean contentShown;
    private LinearLayout categoryContainer;
    private ViewGroup attachContainer;
    private RelativeLayout headerLayout;
    private AttachmentsAdapter attachAdapter;
    private ContentDelegate contentDelegate;
    private MailWebViewClient webViewClient;
    private CategoryViewModel categoryModel;
    private View footerContainer;
    private View bottomSpacer;
    private View emptyStateView;
    private View errorView;
    private View contentView;
    private View contentView2;
    private View actionsView;
    private View adBarView;
    private View bottomBarView;
    private ToolbarManager pageController;
    private CheckableImageView flagCheckbox;
    private CheckableImageView flagButton;
    private TextView fromView;
    private TextView dateView;
    private TextView attachCountText;
    private RecyclerView recyclerView;
    private View.OnClickListener onHideImagesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMessage(false);
        }
    };
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadMessage(true);
        }
    };
    private View.OnClickListener onImagesButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext()).showImagesBtnPressed(getMessageSource().toString());
            actionsController.showImages();
        }
    };
    private ViewGroup bannerContainer;
    private LinearLayout contentContainer2;
    private LetterView letterMiddle;
    private ToggleButton encryptToggle;
    private AttachmentsHelper<AccessSession> attachmentsHolder;
    private ru.pelraro.ui.fragments.mailbox.plates.state.PlatesState plateState;
    private PlatesDelegate<MailViewFragment> plateFactory;

    @Override
    public void onSearchMails(String filter) {
        // Opens a search filtered by sender, with no transition animation.
        startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("extra_search_query", (Parcelable) MailboxSearch.createSearchForFrom(filter)).putExtra("extra_search_type", SearchMailsFragment.SearchType.FROM.toString()).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    public void applyWebViewSettings(WebView webView) {
        webView.setVerticalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setLongClickable(true);
        // Initial scale 1 together with the wide viewport and overview mode lets the page lay out
        // at its own width and start zoomed out.
        webView.setInitialScale(1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);
        // Built-in zoom stays on for pinch gestures, while the on-screen zoom buttons are hidden
        // below.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        // JavaScript must be enabled for the JS bridges added in createView to be reachable from
        // the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    public String getMailId() {
        // Returns an empty string rather than null when no header is bound, so analytics calls and
        // getCurrentMessageId always receive a non-null id.
        return headerInfo == null ? "" : headerInfo.getMailMessageId();
    }

    @Override
    public String getAccountName() {
        return getAccount();
    }

    public ViewGroup getNoticeContainer() {
        return categoryContainer;
    }

    @Override
    public FragmentManager getHostFragmentManager() {
        // getChildFragmentManager throws once the fragment is detached, so callers get null
        // instead and must handle it.
        return isAdded() ? getChildFragmentManager() : null;
    }

    @Override
    public void onSubmitClick() {
        LOG.d("onSubmitClick");
        J4();
    }

    public void redirect() {
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_redirect);
        intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Redirect", isThreadEnabled(), getMailId(), getAccount());
    }

    @Override
    public String getMessageTimestamp() {
        // Header time is in milliseconds and is sent as whole seconds, e.g. 12345 ms gives "12".
        // Returns null when no header is bound.
        return headerInfo != null ? String.valueOf(headerInfo.getTime() / 1000L) : null;
    }

    @Override
    public void onAmpLoadingError() {
        // Posting to the main-looper handler makes handleAmpLoadingError run on the UI thread
        // whichever thread reports the error.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleAmpLoadingError();
            }
        });
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    @Override
    public void enableImages() {
        // Hides the show-images bar and lets the web view fetch images, both automatic and network
        // images.
        if (contentView2 != null) {
            contentView2.setVisibility(View.GONE);
        }
        if (webView != null) {
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public View findViewById(int resId) {
        // Returns null until content is ready, even if the root view already exists.
        if (isContentReady()) {
            View view = getView();
            if (view != null) {
                return view.findViewById(resId);
            }
        }
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LOG.d(System.currentTimeMillis() + " onCreateView start");
        View view = inflater.inflate(getLayoutResId(), container, false);
        // headerInfo must already be set when the view is created, or this line throws. The tag is
        // the message id's hashCode boxed as a Long, so two ids with equal hashes get the same
        // tag.
        view.setTag(R.id.tag_item_id, Long.valueOf(headerInfo.getMailMessageId().hashCode()));
        // The header is inflated without a parent and later handed to messageContainer.setHeader,
        // so the layout root's own params are not applied here.
        contentContainer = (ViewGroup) inflater.inflate(R.layout.mailview_header, null);
        categoryContainer = contentContainer.findViewById(R.id.notice_container);
        attachContainer = contentContainer.findViewById(R.id.payment_plate_container);
        bottomBarView = inflater.inflate(R.layout.mailview_toggle_view, null);

        messageContainer = view.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setScrollListener(scrollRegistry);
        messageContainer.setNeedDrawBody(true);
        contentView2 = contentContainer.findViewById(R.id.show_images_layout);
        // The show-images bar starts hidden. enableImages hides it again once images are allowed.
        contentView2.setVisibility(View.GONE);
        contentView2.setOnClickListener(onImagesButtonClick);

        FragmentActivity activity = requireActivity();
        // The activity must implement ToolbarHost, because the cast on the next line depends on
        // it.
        CastUtils.checkedCastTo(activity, ToolbarHost.class);
        pageController = ((ToolbarHost) activity).getToolbarManager();
        updateToolbarIcon();

        webView = messageContainer.getWebView();
        webView.initBackground(getContext(), getDarkThemeEnabled());
        // JavaScript interfaces are exposed only to pages loaded after they are added, so both
        // bridges and the action-mode listeners are attached before setupWebView and before any
        // content is rendered.
        webView.addJavascriptInterface(new MessageRenderJsBridge(this), "MessageRenderJsBridge");
        webView.addJavascriptInterface(new SubmitHandlerJsBridge(this, getAnalyticsContext()), "SubmitHandlerJsBridge");
        webView.addActionModeListener(this);
        // When the host activity also implements ActionModeListener, it receives the same
        // action-mode events as this fragment.
        MailWebView.ActionModeListener extraListener = (getActivity() instanceof MailWebView.ActionModeListener) ? (MailWebView.ActionModeListener) getActivity() : null;
        if (extraListener != null) {
            webView.addActionModeListener(extraListener);
        }
        // The web view stays invisible at this point, and content rendering happens later.
        webView.setVisibility(View.INVISIBLE);
        setupWebView();

        messageContainer.setHeader(contentContainer);
        setActionModeActive(false);
        emptyStateView = contentContainer.findViewById(R.id.progress_bar);

        errorView = contentContainer.findViewById(R.id.retry_block);
        contentView = contentContainer.findViewById(R.id.retry);
        // The retry view reloads with loadMessage(false), while the access-denied block's
        // enter_password button reloads with loadMessage(true).
        contentView.setOnClickListener(onHideImagesClick);
        bottomSpacer = contentContainer.findViewById(R.id.access_denied_block);
        bottomSpacer.findViewById(R.id.enter_password).setOnClickListener(closeClickListener);
        adBarView = contentContainer.findViewById(R.id.unable_to_load_message);
        attachCountText = contentContainer.findViewById(R.id.mailbox_attach_count_label);
        actionsView = contentContainer.findViewById(R.id.mailbox_mailcontent_attachcounter_view);
        fromView = contentContainer.findViewById(R.id.mailbox_mailmessage_content_theme);
        dateView = contentContainer.findViewById(R.id.mailbox_mailmessage_content_date);

        flagCheckbox = contentContainer.findViewById(R.id.mailbox_mailmessage_content_flagged);
        flagCheckbox.setImageDrawable(getFlagDrawable(requireContext()));
        // Both header buttons ignore clicks once the fragment has no activity.
        flagCheckbox.setOnClickListener(new SafeClickListener());

        flagButton = contentContainer.findViewById(R.id.mailbox_mailmessage_content_readed);
        flagButton.setImageDrawable(getReadDrawable(requireContext()));
        flagButton.setOnClickListener(new PrintClickListener());

        encryptToggle = bottomBarView.findViewById(R.id.toggle_btn);
        // The toggle starts disabled.
        encryptToggle.setEnabled(false);
        updateHideButtonWidth();
        contentContainer2 = contentContainer.findViewById(R.id.from_to_layout);
        inflater.inflate(getFromToLayoutResId(), contentContainer2, true);
        // headerLayout lives inside the from/to layout, so it can only be looked up after that
        // layout is inflated. bindHeaderInfo then needs all header views to be in place.
        headerLayout = contentContainer2.findViewById(R.id.from_addr_block_container);
        bannerContainer = contentContainer.findViewById(R.id.read_msg_ad_block);
        bindHeaderInfo(headerInfo, false);
        recyclerView = contentContainer.findViewById(R.id.attachments_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The message loader is started only while the loader is active.
        if (isLoaderActive()) {
            initMessageLoader();
        }

        LOG.d(System.currentTimeMillis() + " onCreateView finish");
        // Moves forward only from INITIALIZATION_STARTED, so a view recreated after content has
        // loaded or failed does not reset the fragment's state.
        if (state == State.INITIALIZATION_STARTED) {
            changeState(State.INITIALIZATION_FINISHED);
        }

        // Each created view registers a new ContainerScrollListener on the fragment-wide
        // scrollRegistry.
        attachmentsHolder = new AttachmentsHelper<>(requireActivity(), this);
        scrollRegistry.register(ScrollRegistry.Position.MESSAGE_SHOWED, new ContainerScrollListener());
        initAdView();
        return view;
    }

    public long getFolderId() {
        return getMessageParams().getFolderId();
    }

    public boolean isNewsletter() {
        return headerInfo != null && headerInfo.isNewsletter();
    }

    @Override
    public void onBundleReceived(Bundle outState) {
        plateFactory.onCreate(outState);
    }

    @Override
    protected void onLoadError() {
        super.onLoadError();
        // previousState is cleared before entering the error state.
        previousState = null;
        changeState(State.INITIALIZATION_ERROR);
    }

    public void requestHeaderInfo() {
        Locator.from(getContext()).locate(HeaderInfoEvents.class).loadHeaderInfo(this, headerInfo);
    }

    @Override
    public void onPaymentMethodSelected(PaymentMethod paymentMethod, Bundle extras) {
        plateFactory.onPaymentMethodSelected(paymentMethod, extras);
    }

    @Override
    public ru.pelraro.ui.fragments.mailbox.plates.state.PlatesState getPlateState() {
        return plateState;
    }

    @Override
    public void removeRedesignedPlate(View view) {
        attachContainer.removeView(view);
        // The plate container collapses once its last plate is removed.
        if (attachContainer.getChildCount() == 0) {
            attachContainer.setVisibility(View.GONE);
        }
    }

    public State getState() {
        return state;
    }

    @Override
    public String getMerchantId() {
        MailPaymentsMeta mailPaymentsMeta = getMailPaymentsMeta();
        return mailPaymentsMeta != null ? mailPaymentsMeta.getMerchant() : null;
    }

    @Override
    public void updateCategoryView() {
        Configuration.CategoryChangeBehavior behavior = ConfigurationRepository.from(getAnalyticsContext()).getConfiguration().getCategoryChangeBehavior();
        if (isFolderAllowed()) {
            CategoryViewModel model = getCategoryViewModel();
            boolean isPlateShown = false;
            // Only TRANSACTION, METATHREAD and NO_CATEGORY are handled. Any other type throws
            // IllegalArgumentException instead of leaving the notice area unchanged.
            switch (model.getType()) {
                case TRANSACTION:
                case METATHREAD:
                    // TRANSACTION and METATHREAD models use the configuration's categorized view
                    // types. Without PLATE among them, any existing notice is cleared.
                    if (behavior.getCategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryView(getCategoryNoticeView(), model.getIcon(), model.getIconTintColor(),
                                model.getName(), false, false, ContextCompat.getColor(requireContext(), R.color.text),
                                R.drawable.ic_arrow_down, getResources().getColor(R.color.icon_secondary));
                        isPlateShown = true;
                    } else {
                        categoryContainer.removeAllViews();
                    }
                    break;
                case NO_CATEGORY:
                    // NO_CATEGORY uses the uncategorized view types and offers adding a category.
                    if (behavior.getUncategorizedViewTypes().contains(Configuration.CategoryChangeBehavior.ViewType.PLATE)) {
                        bindCategoryView(getCategoryNoticeView(), R.drawable.ic_all_apps,
                                getResources().getColor(R.color.icon_secondary), R.string.add_mail_category,
                                true, true, getResources().getColor(R.color.contrast_primary), -1, -1);
                        isPlateShown = true;
                    } else {
                        categoryContainer.removeAllViews();
                    }
                    break;
                default:
                    throw new IllegalArgumentException("wrong cat");
            }
            // Analytics fire only when a plate is shown and the model differs from the last one
            // seen. categoryModel is stored even when no plate is shown, so showing that same
            // model later sends nothing.
            if (isPlateShown && !model.equals(categoryModel)) {
                sendCategoryAnalytics();
            }
            categoryModel = model;
        }
    }

    protected LetterView getLetterView() {
        return letterMiddle;
    }

    public void reply() {
        // While smart reply is enabled, a plain reply is tracked as a reply without smart reply,
        // together with whether suggestions and the ad banner were showing.
        if (isSmartReplyEnabled()) {
            trackReplyWithoutSmartReply(isSmartReplyShown(), canShowAdsBanner());
        }
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", false);
        intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("Reply", isThreadEnabled(), getMailId(), getAccount());
    }

    @Override
    public String getCurrentMessageId() {
        return getMailId();
    }

    @Override
    public void onDateSelected(Date fromAccountTime, Date fingerPrintTime, String eventId) {
        // Only the second date reaches datePresenter, as epoch milliseconds. The first date and
        // eventId are not used.
        datePresenter.onTimeSelected(fingerPrintTime.getTime());
    }

    @Override
    public void onMessageBanners(MailMessageContent content, BannersContent banners, BannersContent footerBanners) {
        messageContent = content;
        this.banners = banners;
        this.footerBanners = footerBanners;
        // AMP rendering needs both the config switch and a non-empty AMP body. Null content leaves
        // ampMode false.
        ampMode = getConfiguration().getAmpSettings().isEnabled() && messageContent != null
                && !TextUtils.isEmpty(messageContent.getAmpBody());
        if (webView != null) {
            webView.initBackground(getContext(), getDarkThemeEnabled());
        }
        // Content is rendered before the state becomes LOADED_CONTENT_OK, and the web view
        // background is re-initialised on every delivery.
        renderContent();
        applyState(State.LOADED_CONTENT_OK);
    }

    public void removeDialogs() {
        removeFragmentByTag("MoveTrash");
        removeFragmentByTag("MoveFromTrash");
        removeFragmentByTag("MarkSpam");
        removeFragmentByTag("MarkNoSpam");
        removeFragmentByTag("MoveCompleteDialog");
        removeFragmentByTag("FOLDER_SELECTION_DIALOG");
        removeFragmentByTag("MarkSpamComplete");
        removeFragmentByTag("tag_selsec_emails_spinner");
        removeFragmentByTag("save_all_attaches_dialog");
    }

    protected View getFooterContainer() {
        return footerContainer;
    }

    public void replyAll() {
        if (isSmartReplyEnabled()) {
            trackReplyWithoutSmartReply(isSmartReplyShown(), canShowAdsBanner());
        }
        Intent intent = WriteActivity.createIntent(getContext(), R.string.action_reply);
        intent.putExtra("reply_all", true);
        // Unlike reply, reply-all also passes the current folder id to the compose screen.
        intent.putExtra("previous_folder", getFolderId());
        intent.putExtra("extra_smart_reply_params", (Parcelable) buildSmartReplyParams(false));
        intent.putExtra("extra_new_mail_params", (Parcelable) buildNewMailParameters());
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).messageAction("replyAll", isThreadEnabled(), getMailId(), getAccount());
    }

    public void dismissPopup() {
        // A local copy is dismissed and the field cleared, so a second call does nothing.
        ActionPopup currentPopup = popup;
        if (currentPopup != null) {
            currentPopup.dismiss();
            popup = null;
        }
    }

    void loadBanners() {
        MailMessageContent content = getMessageContent();
        // With no content loaded, banners are requested with an empty sender.
        String from = content != null ? content.getFrom() : "";
        getEventExecutor().execute(new LoadBannersEvent(this, from));
    }

    public void addContact() {
        // With contact access granted, the contact is added directly. Otherwise permission is
        // requested first. The click is tracked either way.
        if (Permission.READ_CONTACTS.isGranted(getActivity())) {
            addToContacts();
        } else {
            permissionRequester.request(Permission.READ_CONTACTS);
        }
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddClick");
    }

    protected WebView getWebView() {
        return webView;
    }

    /**
     * A listener that ignores every callback, for when banner results must be dropped.
     */
    private static class EmptyMailViewListener implements BannersContentListener {
        @Override
        public void onMessageBanners(MailMessageContent mailMessageContent, BannersContent banners, BannersContent pendingBanners) {
        }

        @Override
        public void setLoading(boolean loading) {

        }

        @Override
        public void onCancel() {
            // no op
        }

        @Override
        public void onRefresh() {

        }
    }

    private class ContainerScrollListener implements ScrollRegistry.OnScrollListener {

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dX, int dY) {
            if (analyticsListener != null) {
                // Position is the current scroll offset plus this step's delta, e.g. 300 + 40 =
                // 340, reported against the container's maximum offset. Nothing is sent while
                // analyticsListener is null.
                int pos = messageContainer.getScrollContainerY() + dY;
                int maxOffset = container.getMaxScrollContainerY();
                sendScrollEvents(pos, maxOffset);
            }
            // Returning LISTENING keeps this listener registered for later scroll events.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class BannerRectAdapter extends BannerVisibilityHelper {
        BannerRectAdapter(Context context, AdLocation.Type type, BannerList bannerList) {
            super(context, type, bannerList);
        }

        @Override
        void positionBanner(BannersAdapter.BannerHolder holder, RectF rect) {
            // The banner rectangle is clamped to 0..containerHeight. With header bottom 900,
            // banner height 250 and container height 800, top = min(650, 800) = 650 and bottom =
            // min(900, 800) = 800. With header bottom 200, top = max(0, -50) = 0.
            int containerHeight = messageContainer.getHeight();
            // the banner sits at the bottom of the header, clamped to the container height
            rect.set(
                    contentContainer.getLeft(),
                    Math.max(0, Math.min(contentContainer.getBottom() - holder.itemView.getHeight(), containerHeight)),
                    contentContainer.getRight(),
                    Math.max(0, Math.min(contentContainer.getBottom(), containerHeight))
            );
        }
    }

    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {
        private ScrollableAdapter.ScrollListener listener;

        AdapterScrollListener(ScrollableAdapter.ScrollListener listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer container, int dX, int dY) {
            // Forwards every scroll step to the adapter and stays registered.
            listener.onScroll();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class AttachInformationUriHandler implements AttachUriListener {
        private final AttachInformation attachInformation;

        AttachInformationUriHandler(AttachInformation attachInformation) {
            this.attachInformation = attachInformation;
        }

        @Override
        public void onUriReady(Uri uri) {
            // Shares using the message id and sender known when the URI is ready, not when the
            // handler was created.
            getEventExecutor().execute(new ShareAttachesEvent(MailViewFragment.this, attachInformation, messageContent.getId(), fromAddress, uri));
        }
    }

    /**
     * Holds the current attachment click listener. resetClickListener restores the shared default
     * instance.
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

    private final class PrintClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                toggleReadStatus();
            }
        }
    }

    private final class SafeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (getActivity() != null) {
                toggleFlagged();
            }
        }
    }
}
