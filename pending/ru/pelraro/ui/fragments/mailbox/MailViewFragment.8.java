package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.Collection;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Holder;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.callbacks.AddressViewsListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.plates.MuteNotificationPlateController;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.intent.AdaptiveSaver;
import ru.pelraro.ui.attachmentsgallery.intent.GalleryCallback;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimWarningDelegate;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AdsAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.BannersEventListener;
import ru.pelraro.ui.fragments.adapter.CancelTransactionHelper;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.plates.DefaultPlatePresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesController;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;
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
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.readmail.ReadMailHost;
import ru.pelraro.ui.reminder.LetterReminderView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.print.PdfPrintLoader;
import ru.pelraro.util.print.PrintDelegateAdapter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment
        implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
        EmailActionPopupWindow.EmailActionListener, LoaderManager.LoaderCallbacks<String>, BannersContentListener,
        MailFooterState.Host, MailImagesView, MailboxViewCallbacks, AttachCategorySelector.Listener,
        SmartReplyListener.OnSmartReplySelected, MailContentStateProvider, LoadHeaderInfoEvent.Listener,
        ProgressPlateAction.ProgressPlateHost, ContactPlateAction.ContactPlateHost, SearchPlateAction.SearchPlateHost,
        ToolbarPlateAction.ToolbarPlateHost, FolderPlateAction.FolderPlateHost, ThreadPlateAction.ThreadPlateHost,
        FlagAction.FlagHost, CallbackAction.CallbackHost, DatePickerDialogFragment.DatePickerListener,
        WebEventsInterface.ErrorListener, AmpBridge.Listener, PromoteMenuController.PromoteMenuHost,
        PromoManager.PromoHost, MailContentProvider, MailPlatesPresenter.MailPlateHost,
        MailPlatesPresenter.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        MonetaViewDelegate.TransactionCategorySource, GalleryCallback, PaymentMethodListener,
        TotalPriceListener {

    private static final Log LOG = Log.getLog(MailViewFragment.class);
    private static final String EXTRA_IMAGE_STATE = "extra_image_loader_state";

    private boolean hasPendingLoad;
    private RecyclerView attachesRecyclerView;
    private AttachmentsAdapter attachAdapter;
    private ViewGroup contentContainer;
    private LetterReminderView bannerRenderer;
    private MailPlatesPresenter plateFirst;
    private PrintWebViewClient webViewClient;
    private MailPlatesPresenter middlePlate;
    private MailPlatesPresenter bottomPlate;
    private LetterView fromAddressBlock;
    private LetterView letterMiddle;
    private MuteNotificationPlateController plateManager;
    private View ccBlock;
    private View footerContainer;
    private View bottomBarView;
    private MailPlatesController<MailViewFragment> plateFactory;
    private AnalyticsEventListener analyticsListener;
    private HeaderInfo headerInfo;
    private View containerView;
    private RelativeLayout headerLayout;
    private MailMessageContent messageContent;
    private Collection<Attach> attaches;
    private PrintDelegateAdapter bitmapCache;
    private final CancelTransactionHelper attachActionHelper = new CancelTransactionHelper();
    private AnalyticsEventBuffer analyticsRegistry = new AnalyticsEventBuffer();
    private View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            loadMessage(true);
        }
    };
    private AttachSource attachSource = new AttachSource();

    /**
     * Each constant resolves to the matching letter view of the given fragment.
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

    private static class LoadAddressesAccessEvent extends FragmentAccessEvent<MailViewFragment, AddressViewsListener> {

        private final LetterViewType mLetterViewType;

        private final String mAddresses;

        @Override
        public void access(Holder holder) throws AccessibilityException {
            getDataManagerOrThrow().loadFolderViews(mAddresses, this);
        }

        private LoadAddressesAccessEvent(MailViewFragment fragment, LetterViewType letterViewType, String addresses) {
            super(fragment, new Recoverable.False());
            this.mLetterViewType = letterViewType;
            this.mAddresses = addresses;
        }

        @Override
        protected AddressViewsListener getCallHandler(final MailViewFragment fragment) {
            return new AddressViewsListener() {

                @Override
                public void onCompleted(List<AddressViewModel> list) {
                    // The listener hook is notified before the view is filled with the same list.
                    fragment.onLetterViewsChanged(mLetterViewType, list);
                    fragment.fillLetterView(mLetterViewType, list);
                }

            };
        }

    }

    /**
     * A listener whose every callback is a no-op.
     */
    private static class EmptyMailViewListener implements BannersContentListener {
        @Override
        public void onMessageBanners(MailMessageContent content, BannersContent topBanners, BannersContent bottomBanners) {
        }

        @Override
        public void setLoading(boolean isLoading) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRefresh() {
        }
    }

    private class ContainerScrollListener implements ScrollRegistry.OnScrollListener {
        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int scrollX, int scrollY) {
            if (analyticsListener != null) {
                // The scroll offset reported by the listener is relative, so the container's own
                // scroll is added before comparing against the maximum. Nothing is computed or
                // sent while no analytics listener is set.
                scrollY += message_container.getScrollContainerY();
                int maxScroll = messageContainer.getMaxScrollContainerY();
                sendScrollEvents(scrollY, maxScroll);
            }
            // Always returns LISTENING, so this listener stays registered for the life of the
            // container.
            return ScrollRegistry.ListenerState.LISTENING;
        }

    }

    private class ContentBannerTracker extends BannerImpressionTracker {
        ContentBannerTracker(Context context, AdLocation.Type type, BannersEventListener listener) {
            super(context, type, listener);
        }

        // Limits the banner area to the part that lies inside the visible message container.
        @Override
        void computeVisibleRect(BannersAdapter.BannerHolder holder, RectF rect) {
            int height = message_container.getHeight();
            // The rect is clamped to the message container's height. For example, with a content
            // bottom of 1200, an item height of 300 and a container height of 1000, top is max(0,
            // min(900, 1000)) = 900 and bottom is max(0, min(1200, 1000)) = 1000. Only the
            // 100-pixel slice from 900 to 1000 counts as visible.
            rect.set(contentContainer.getLeft(),
                    Math.max(0, Math.min(contentContainer.getBottom() - holder.itemView.getHeight(), height)),
                    contentContainer.getRight(),
                    Math.max(0, Math.min(contentContainer.getBottom(), height)));
        }
    }

    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {
        private AdsAdapter.ImpressionTracker listener;

        AdapterScrollListener(AdsAdapter.ImpressionTracker listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int scrollX, int scrollY) {
            // Every scroll step re-runs impression tracking. The listener keeps listening rather
            // than unregistering after the first hit.
            this.listener.track();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private class AttachActionClickListener implements View.OnClickListener {

        private final AddressViewModel actionItem;

        @Override
        public void onClick(View v) {
            closeActionMenu();
            openContactActivity(actionItem);
        }

        private AttachActionClickListener(AddressViewModel actionItemInfo) {
            actionItem = actionItemInfo;
        }
    }

    @Override
    public void onContactNotificationToggled(String email, boolean enabled) {
        getEventDispatcher().post(new ContactNotificationEvent(this, email, enabled));
        MailAppDependencies.analytics(getContext()).contactNotificationAction("menu", enabled);
    }

    @Override
    public void onAttachPreviewClicked(int position) {
        // Clicks that arrive while the fragment is not added are ignored, because getContext()
        // would then return null.
        if (isAdded()) {
            showAttachInformation((AttachInformation) attachAdapter.getItem(position), position);
            MailAppDependencies.analytics(getContext()).onAttachPreviewFromMailClicked(getMailId(), getAccount());
        }
    }

    protected void findFromAddressBlock() {
        fromAddressBlock = (LetterView) contentContainer.findViewById(com.my.mail.R.id.from_addr_block);
    }

    /**
     * If addresses is empty, the view is cleared and either shows customBlock or is hidden.
     * Otherwise the addresses load asynchronously through LoadAddressesAccessEvent, which later
     * fills the same view.
     */
    protected void bindLetterViewHeader(LetterViewType type, String addresses, int title, View textBlock, View customBlock) {
        LetterView letterView = type.getView(this);
        // Inflated with a null parent, so layout params declared on the header layout's root are
        // not applied.
        View header = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.mailview_header_to_label, null);
        ((TextView) header.findViewById(com.my.mail.R.id.label)).setText(title);
        // A blank View stands in when no text block is given, so setTitleViews always receives a
        // view.
        letterView.setTitleViews(header, textBlock == null ? new View(getActivity()) : textBlock);
        letterView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(addresses)) {
            letterView.clearAddresses();
            if (customBlock != null) {
                letterView.addView(customBlock, createItemLayoutParams());
            } else {
                letterView.setVisibility(View.GONE);
            }
        } else {
            getEventDispatcher().post(new LoadAddressesAccessEvent(this, type, addresses));
        }
    }

    @Override
    public void showNotificationPromo() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With attachToRoot set to true, inflate returns headerLayout itself. That is why the
        // promo view is looked up on the result.
        final View promoView = inflater.inflate(com.my.mail.R.layout.notification_filter_promo, headerLayout, true)
                .findViewById(com.my.mail.R.id.notification_promo_view);
        promoView.findViewById(com.my.mail.R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePromo();
                promoView.setVisibility(View.GONE);
                // The plate is marked read only when the user closes it. Each call to this method
                // also reports it as shown again.
                plateManager.markPlateRead();
            }
        });
        plateManager.onPlateShown();
        showPromo();
    }

    @Override
    public MailPlatesPresenter getBottomPlate() {
        return bottomPlate;
    }

    /**
     * This does nothing until message content is loaded. Each find* call assigns the field that
     * the following line relies on.
     */
    protected void bindRecipients() {
        if (messageContent != null) {
            findToAddressBlock();
            addLetterView(LetterViewType.TO, messageContent.getTo(), com.my.mail.R.string.mailbox_to);
            findCcAddrBlock();
            addLetterView(LetterViewType.CC, messageContent.getCC(), com.my.mail.R.string.mailbox_cc);
            findCcDivider();
            ccBlock.setVisibility(TextUtils.isEmpty(messageContent.getCC()) ? View.GONE : View.VISIBLE);
            // This assigns footerContainer, whose visibility then follows whether the To field is
            // empty.
            findToDivider();
            footerContainer.setVisibility(TextUtils.isEmpty(messageContent.getTo()) ? View.GONE : View.VISIBLE);
        }
    }

    protected void bindFromHeader(HeaderInfo settings, boolean swap) {
        findFromAddressBlock();
        // bottomBarView may be null. In that case bindLetterViewHeader substitutes an empty view.
        bindLetterViewHeader(LetterViewType.FROM, settings.getFrom(), com.my.mail.R.string.mailbox_from, bottomBarView, null);
    }

    protected View getFromHeaderBlock() {
        return bottomBarView;
    }

    public void setAnalyticsListener(AnalyticsEventListener analyticsListener) {
        this.analyticsListener = analyticsListener;
        analyticsRegistry.setListener(analyticsListener);
    }

    @Override
    public boolean isMailContentReady() {
        return isContentReady();
    }

    @Override
    public boolean isContentAvailable() {
        return canShowContent();
    }

    @Override
    public void onRefresh() {
        applyPendingState2(State.LOADING_CONTENT);
    }

    public long[] getFolderIds() {
        HeaderInfo info = headerInfo;
        // Before header info arrives this returns an empty array, and after that exactly one
        // folder id.
        return info == null ? new long[0] : new long[] { info.getFolderId() };
    }

    protected void findToDivider() {
        footerContainer = contentContainer.findViewById(com.my.mail.R.id.to_addr_block_top_divider);
    }

    @Override
    public void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // Google Pay results go to the plates controller whatever the result code, and return
        // early. So neither super.handleActivityResult nor handleResultIntent runs for them.
        if (requestCode == RequestCode.GOOGLE_PAY) {
            plateFactory.onActivityResult(resultCode, data);
            return;
        }
        // Only RESULT_OK and RESULT_CANCELED are switched on here. Any other result code goes
        // straight to super and handleResultIntent below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_CONTACT:
                    onContactAdded();
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    applyCategoryFilter(data, true);
                    break;
                case UNSUBSCRIBE_MAIL:
                    unsubscribe();
                    break;
                case SAVE_ATTACHMENT:
                    new AdaptiveSaver().setCallback(data, this);
                    break;
                case CONTEXT_MENU:
                    onContextMenuItemClicked(WebViewMenu.getClickedItem(data));
                    break;
                case CANCEL_TRANSACTION:
                    // This assumes an OK result for CANCEL_TRANSACTION always carries an intent,
                    // because data is read without a null check.
                    String trId = data.getStringExtra("extra_tr_id");
                    attachActionHelper.cancel(attachAdapter, trId);
                    break;
                case LETTER_REMINDER:
                    bannerRenderer.handleResult(data);
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case ADD_CONTACT:
                    getEventDispatcher().post(new LoadSenderInfoEvent(this));
                    break;
                case CHANGE_CATEGORY_WITH_FILTER:
                    applyCategoryFilter(data, false);
                    break;
                case ATTACHMENTS_ACTIVITY:
                    // A cancelled result may come with no intent, so data is null-checked before
                    // reading the "mail_deleted" flag.
                    boolean messageDeleted = data != null && data.getBooleanExtra("mail_deleted", false);
                    if (messageDeleted) {
                        ToastFeedback.obtain(getContext()).createBuilder().setMessage(com.my.mail.R.string.unable_to_load_message).asError().show();
                        // The message behind this screen no longer exists, so after the error
                        // toast the screen is left by way of back navigation.
                        getActivity().onBackPressed();
                    }
                    break;
                case CONTACT_INFO:
                    openContactInfo();
                    break;
                case SAVE_TO_CLOUD:
                case SAVE_ATTACHMENTS_TO_CLOUD:
                    // The same null-safe read applies to both cloud-save request codes. A retry is
                    // triggered only when the extra is explicitly true.
                    boolean retry = data != null && data.getBooleanExtra("retry", false);
                    if (retry) {
                        retryLoad();
                    }
                default:
                    break;
            }
        }
        // Every result except Google Pay reaches the base handler and handleResultIntent after the
        // local handling above.
        super.handleActivityResult(requestCode, resultCode, data);
        handleResultIntent(data);
    }

    protected void findToAddressBlock() {
        letterMiddle = (LetterView) contentContainer.findViewById(com.my.mail.R.id.to_addr_block);
    }

    @Override
    public void openAttach(String partId) {
        Attach attach = findAttachByPartId(partId);
        // An unknown part id is only logged and ignored.
        if (attach == null) {
            LOG.w("Attach is null!! Part ID = " + partId);
            return;
        }
        // A part opened by id is shown with position 0, whatever its place in the attachment list.
        showAttachInformation(attach, 0);
    }

    @Override
    public void onAttachmentSelected(Uri uri) {
        attachSource.deliverUri(uri);
    }

    @Override
    public void onActionModeFinished() {
        setActionModeActive(false);
    }

    @Override
    public void onActionModeStarted() {
        setActionModeActive(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This checks that the host activity implements ReadMailHost before the unchecked cast on
        // the next line.
        CastUtils.checkedCastTo(activity, ReadMailHost.class);
        mailPresenter = (ReadMailHost) activity;
        webViewClient = new PrintWebViewClient(this);
        getActivityComponent(activity).register(createLoadObserver());
        PlatePresenterFactory platePresenterFactory = new DefaultPlatePresenterFactory();
        // The plate presenters are built in onAttach, not onCreate. onCreate calls onRestoreState
        // on each of them, so they must exist by then.
        MailPlatesController<MailViewFragment> controller = plateFactory = new MailPlatesController<>(this,
                requireActivity(), InteractorObtainerProvider.from(this), getAccessCallback(activity));
        PlatesFactory platesFactory = controller.getPlatesFactory();
        plateFirst = platePresenterFactory.createReceiptPresenter(this, this, requireActivity(), this, platesFactory);
        middlePlate = platePresenterFactory.createAbandonedCartPresenter(this, this, requireActivity(), platesFactory);
        bottomPlate = platePresenterFactory.createFinesPresenter(this, this, requireActivity(), platesFactory);
        plateFourth = platePresenterFactory.createMobilePaymentPresenter(this, this, requireActivity(), platesFactory);
        plateFifth = platePresenterFactory.createMonetaPresenter(this, this, requireActivity(), this, platesFactory);
        plateState = platePresenterFactory.createPlatesDisplay(this);
        LOG.d("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pending load is flagged only when the fragment is being recreated from saved state.
        hasPendingLoad = savedInstanceState != null;
        // The image presenter is created before the saved-state branch because that branch may
        // call restoreState on it.
        actionsController = createImagePresenter(new ImagesPreferences(PreferenceManager.getDefaultSharedPreferences(getContext()), getContext()), this);
        if (savedInstanceState != null) {
            attachInformation = (Attach) savedInstanceState.getSerializable("selected_attach");
            setMenuVisibility(savedInstanceState.getBoolean("menu_visibility"));
            MailViewImagePresenterImpl.State state = savedInstanceState.getParcelable(EXTRA_IMAGE_STATE);
            if (state != null) {
                actionsController.restoreState(state);
            }
            // All five plate presenters restore from the same bundle. Any new presenter needs a
            // matching call here and in onDestroyView.
            plateFirst.onRestoreState(savedInstanceState);
            middlePlate.onRestoreState(savedInstanceState);
            bottomPlate.onRestoreState(savedInstanceState);
            plateFourth.onRestoreState(savedInstanceState);
            plateFifth.onRestoreState(savedInstanceState);
        }
        // Runs for both fresh and restored instances, and receives null on a fresh start.
        initFromBundle(savedInstanceState);
        application = (MailApplication) getActivity().getApplicationContext();
        actionBarController = new PromoteMenuController(this);
        promoDialog = PromoManager.FACTORY.attach(getAnalyticsContext());
        dataManager = CommonDataManager.from(getActivity());
        plateManager = new MuteNotificationPlateController(getAnalyticsContext());
        initPresenters();
        setHasOptionsMenu(true);
        bannerRenderer = new LetterReminderView(this);
        dkimBannerHelper = new DkimWarningDelegate(getActivity(), getConfiguration());
        createPlateManager();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only context menus for the web view are handled here.
        if (v.getId() == webView.getId()) {
            WebViewMenu.Builder builder = new WebViewMenu.Builder();
            String extra = getHitTestExtra();
            int type = getHitTestType();
            if (isAttachFileCached(extra, type)) {
                addEmailMenuItems(builder, extra, type);
            } else if (isAnchorHit(extra, type)) {
                addBasicLinkItems(builder, extra, type);
            } else if (isTextHit(extra, type)) {
                if (isAddressHit(extra)) {
                    addLinkMenuItems(builder, extra, extra, type);
                } else {
                    addImageMenuItems(builder, extra, extra, type);
                }
            } else {
                // A hit that is not an attachment, anchor or text shows no menu at all.
                return;
            }
            showContextMenu(builder);
        }
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // An empty subject is replaced with the placeholder string before it is handed to the PDF
        // loader.
        String subjectRaw = getMailMessageContent().getSubject();
        String subject = TextUtils.isEmpty(subjectRaw)
                ? getString(com.my.mail.R.string.mailbox_mailmessage_empty_subject) : subjectRaw;
        Context analyticsLogger = getAnalyticsContext();
        return new PdfPrintLoader(analyticsLogger, bitmapCache, subject);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is built only while this fragment is visible. Clearing it first keeps repeated
        // calls from stacking duplicate items.
        if (isVisible()) {
            menu.clear();
            inflater.inflate(themeProvider.getStyle().getMailViewMenu(), menu);
            inflater.inflate(com.my.mail.R.menu.mailview_additional_actions, menu);
            super.onCreateOptionsMenu(menu, inflater);
            ActionBar actionBar = findActionBar();
            // The visibility listener is added at most once. onDestroyOptionsMenu removes it and
            // resets the field, so the next menu creation adds it again.
            if (actionBar != null && menuVisibilityListener == null) {
                actionBar.addOnMenuVisibilityListener(menuVisibilityListener = new MenuVisibilityListener());
            }
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable drawable = item.getIcon();
                // Items without an icon are skipped, and the rest are tinted with the theme's
                // non-highlighted icon color.
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, themeProvider.getStyle().getIconTintColor(false));
                }
            }
            actionBarController.bind(actionRegistry);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LOG.d("onDestroy");
        actionsController.onDestroy();
        if (adsAdapter != null) {
            adsAdapter.destroy();
        }
        // An outstanding loader request is cancelled so it does not deliver to a destroyed
        // fragment.
        if (loaderHelper.hasRequest()) {
            cancelPendingLoad(loaderHelper.getRequestId());
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        if (menuVisibilityListener != null) {
            ActionBar actionBar = findActionBar();
            if (actionBar != null) {
                actionBar.removeOnMenuVisibilityListener(menuVisibilityListener);
            }
            menuVisibilityListener = null;
        }
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        LOG.d("onDestroyView");
        clearContent();
        dataManager.unregisterObserver(moneyObserver);
        // The WebView is removed from its parent before destroy(), and the field is nulled so
        // later code sees no web view.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        viewHidingHelper = null;
        // Plates release their views before the base class tears down the fragment view.
        plateFirst.onDestroyView2();
        middlePlate.onDestroyView2();
        bottomPlate.onDestroyView2();
        plateFourth.onDestroyView2();
        plateFifth.onDestroyView2();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes any queued invalidate runnable so it cannot run after detach.
        mainHandler.removeCallbacks(invalidateWebRunnable);
        getActivityComponent(getActivity()).unregister(createLoadObserver());
        webViewClient.detach();
        LOG.d("onDetach");
    }
}
