package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.SmartReply;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.CurrentProfileThreadsEvaluator;
import ru.pelraro.logic.content.impl.EditorFragmentOperation;
import ru.pelraro.logic.content.impl.MarkNoSpamOperation;
import ru.pelraro.logic.content.BooleanListener;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.category.TransactionMapper;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachIntentBuilder;
import ru.pelraro.ui.attachmentsgallery.GalleryController;
import ru.pelraro.ui.datepicker.DatePickerController;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.CheckSenderInAddressBookCompleteDialog;
import ru.pelraro.ui.dialogs.SaveToCloudDialog;
import ru.pelraro.ui.dialogs.SaveToCloudDialogFactory;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AdBannerBinder;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.w3.MailViewActionResolver;
import ru.pelraro.ui.fragments.mailbox.category.CategoryActionEvaluator;
import ru.pelraro.ui.fragments.mailbox.controllers.CallbackController;
import ru.pelraro.ui.fragments.mailbox.controllers.ContactController;
import ru.pelraro.ui.fragments.mailbox.controllers.FlagController;
import ru.pelraro.ui.fragments.mailbox.controllers.FolderController;
import ru.pelraro.ui.fragments.mailbox.controllers.ProgressController;
import ru.pelraro.ui.fragments.mailbox.controllers.SearchController;
import ru.pelraro.ui.fragments.mailbox.controllers.ThreadController;
import ru.pelraro.ui.fragments.mailbox.controllers.ToolbarController;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyController;
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesController;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaPlate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptPlate;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoDialogController;
import ru.pelraro.ui.fragments.view.ContactItem;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.readmail.ReadMailController;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.widget.toolbar.scroll.ScrollState;

@SuppressLint("ValidFragment")
@LogConfig(logTag = "MailViewFragment", logLevel = Level.D)
public class MailViewFragment extends AbstractWebViewHandlerFragment implements AttachmentsAdapter.Listener,
        MailWebView.ActionModeListener, EmailActionPopupWindow.Listener, LoaderManager.LoaderCallbacks<String>,
        MailContentListener, MailFooterState.Listener, MailMessageHolder, AttachmentsHost, SlotHolder.Listener,
        FastReplyController.Listener, MailViewHost, LoadHeaderInfoEvent.LoadHeaderInfoRequester,
        ProgressController.Host, ContactController.Host, SearchController.Host, ToolbarController.Host,
        FolderController.Host, ThreadController.Host, FlagController.Host, CallbackController.Host,
        DatePickerController.Listener, WebEventsInterface.ErrorListener, AmpBridge.Listener,
        PromoteMenuController.Host, PromoDialogController.Host, MailContentProvider, PlatesController.Host,
        PlatesController.ViewOwner, ReceiptPlate.Host, MonetaPlate.Host, GalleryController.Callback,
        PaymentMethodListener, TotalPriceListener {

    private static final Log LOG = Log.getLog(MailViewFragment.class);

    private String fromAddress;

    private PromoteMenuController actionBarController;

    private CommonDataManager dataManager;

    private Collection<Attach> attaches;

    private Collection<AttachLink> attachLinks;

    private Collection<AttachCloud> cloudAttaches;

    private Collection<AttachCloudStock> attachCloudStocks;

    /**
     * This is the only attachment collection created up front, so hasAttaches() and
     * shouldShowAttaches() can call isEmpty() before any data arrives.
     */
    private Collection<AttachMoney> attachMoney = new ArrayList<>();

    private boolean attachmentsHidden;

    private AttachmentsAdapter attachAdapter;

    private MailWebView webView;

    private BannersContent banners;

    private MailMessageContent messageContent;
    private HeaderInfo headerInfo;
    private boolean darkModeOn;

    private TextView fromView;

    private AdBannerBinder adsAdapter;

    private int attachCount;

    private View contentView;
    private View errorView;

    private MailApplication application;

    private ReadMailController mailPresenter;

    private RecyclerView recyclerView;

    private ViewGroup contentContainer;

    private View adBarView;

    private AttachClickHolder attachClickHolder = new AttachClickHolder();

    /**
     * Every fragment starts in INITIALIZATION_STARTED. ACCESS_DENIED later disables the toolbar
     * actions.
     */
    private State state = State.INITIALIZATION_STARTED;

    /**
     * The button is enabled whatever the checked value is.
     */
    private void setCheckedEnabled(boolean value) {
        flagButton.setChecked(value);
        flagButton.setEnabled(true);
    }

    private boolean isSmartReplyEnabled() {
        return attachmentsHolder.contains(BannerSlot.SMART_REPLY);
    }

    /**
     * The mute or unmute request is sent only for a non-empty address. Analytics is recorded in
     * every case.
     */
    private void onContactAction(String email, boolean unmute) {
        if (!TextUtils.isEmpty(email)) {
            getAccessProcessor().process(new MuteUserAccessEvent(this, email, unmute));
        }
        MailAppDependencies.analytics(getContext()).contactNotificationAction("dots", unmute);
    }

    /**
     * Gives null when the web view has no hit test result.
     */
    private String getHitTestExtra() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result != null ? result.getExtra() : null;
    }

    private void logAttachments() {

        StringBuilder resultStr = new StringBuilder();
        resultStr.append("setAttachments: ");
        resultStr.append("mAttachCount = ");
        resultStr.append(attachCount);
        if (attaches != null) {
            resultStr.append("mAttachments.size() = ");
            resultStr.append(attaches.size());
        } else {
            resultStr.append("mAttachments = null");
        }
        resultStr.append("; ");
        if (attachLinks != null) {
            resultStr.append("mAttachLink.size() = ");
            resultStr.append(attachLinks.size());
        } else {
            resultStr.append("mAttachLink = null");
        }
        resultStr.append("; ");
        if (cloudAttaches != null) {
            resultStr.append("mAttachsCloud.size() = ");
            resultStr.append(cloudAttaches.size());
        } else {
            resultStr.append("mAttachsCloud = null");
        }
        if (attachCloudStocks != null) {
            resultStr.append("mAttachCloudStock.size() = ");
            resultStr.append(attachCloudStocks.size());
        } else {
            resultStr.append("mAttachCloudStock = null");
        }
        resultStr.append("; ");
        resultStr.append("mFrom = ");
        resultStr.append(fromAddress);
        resultStr.append(";");

        LOG.d(resultStr.toString());
    }

    private void updateToolbarMenu(Menu menu) {
        // Message actions stay disabled until content is loaded, and remain disabled whenever
        // access is denied.
        boolean enabled = getMailMessageContent() != null && state != State.ACCESS_DENIED;
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_move, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_spam, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unspam, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_archive, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_delete, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_print, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_change_cat, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_to_cloud, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_as_pdf, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unsubscribe, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_save_all_attachments, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_share_all_attachments, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_redirect, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_mute, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_unmute, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_remind, enabled);
        setMenuItemEnabled(menu, R.id.toolbar_mailview_action_toggle_dark_mode, enabled);
    }

    /**
     * Gives 0 when the web view has no hit test result.
     */
    private int getHitTestType() {
        int type = 0;
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result != null) {
            type = result.getType();
        }
        return type;
    }

    /**
     * The view event is reported only when a current profile exists. Both evaluators run
     * regardless.
     */
    private void sendCategoryAlertAnalytics() {
        CurrentProfileThreadsEvaluator currentProfileEvaluator = new CurrentProfileThreadsEvaluator(getContext());
        String currentProfile = currentProfileEvaluator.evaluate(null);
        CategoryActionEvaluator actionEvaluator = new CategoryActionEvaluator(getCategoryViewModel());
        String categoryAction = actionEvaluator.evaluate(null);
        if (!currentProfileEvaluator.isProfileMissing()) {
            MailAppDependencies.analytics(getContext()).addCategoryAlertView(currentProfile, categoryAction);
        }
    }

    private void updateFolderSpecificUi() {
        // Any folder other than 500002 moves the message to the bin. Only in folder 500002 is the
        // message deleted outright.
        if (headerInfo.getFolderId() != 500002L) {
            moveToBin();
        } else {
            deleteMessage();
        }
    }


    /**
     * A null intent is ignored. A missing handler or a security refusal shows a feedback message
     * instead of crashing the fragment.
     */
    private void openIntentSafely(Intent intent) {
        if (intent == null) {
            return;
        }

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException ex) {
            FeedbackService.obtain(requireContext()).builder()
                    .message(R.string.application_unavailable_to_open_this_file).show();
        }
    }

    private void sendSignatureViewAnalytics() {
        MailAppDependencies.analytics(getAnalyticsContext()).finesURLIdSigView();
    }

    private void toggleDarkMode() {
        // The flag is flipped before the web view and the plates are rebuilt. Each call is a
        // toggle, so two calls restore the previous mode.
        darkModeOn = !darkModeOn;
        webView.toggleDarkTheme(getContext(), getDarkThemeEnabled());
        createPlateManager();
        MailAppDependencies.analytics(getContext()).toggleMailDarkMode(getDarkThemeEnabled(), getNightModeSetting());
    }

    /**
     * If the result carries no category, the message's transaction category is reset. Otherwise it
     * is changed to the given one. Either way createFilter is passed through unchanged.
     */
    private void applyCategoryFilter(Intent data, boolean createFilter) {
        MailItemTransactionCategory mailItemCategory =
                (MailItemTransactionCategory) data.getSerializableExtra("transaction_cat");
        if (mailItemCategory == null) {
            CommonDataManager.from(getContext()).resetTransactionCategory(getHeaderInfo().getMailMessageId(), createFilter);
        } else {
            CommonDataManager.from(getContext()).changeTransactionCategory(mailItemCategory,
                    getHeaderInfo().getMailMessageId(), createFilter);
        }
    }

    /**
     * Creation goes through the factory so the header info is passed in as arguments.
     */
    public static MailViewFragment newInstance(HeaderInfo headerInfo) {
        return FragmentFactory.newInstance(headerInfo);
    }

    /**
     * Keeps the order of the smart replies. An empty input gives an empty list.
     */
    private List<String> extractSmartReplies(List<SmartReply> smartReplies) {
        List<String> result = new ArrayList<>();
        for (SmartReply reply : smartReplies) {
            result.add(reply.getSmartReplyContent());
        }
        return result;
    }

    /**
     * Like newInstance, but also passes the addLikeHeader flag into the arguments.
     */
    public static MailViewFragment newInstanceWithFlag(HeaderInfo headerInfo, boolean addLikeHeader) {
        return FragmentFactory.newInstanceWithArguments(headerInfo, addLikeHeader);
    }

    private void markNotSpam() {
        MailsUndoStringProvider mailsUndoStringProvider = new MailsUndoStringProvider(1);
        EditorFragmentOperation.Builder<MarkNoSpamOperation> builder = new MarkNoSpamOperation.Builder();
        builder.setCallback(getOperationCallback());
        builder.setEditorFactory(createEditorFactory());
        builder.setUndoStringProvider(mailsUndoStringProvider);
        builder.setUndoListener(createUndoFabric().getNotSpamListener());
        builder.setRequestCode(RequestCode.NO_SPAM_DIALOG);
        builder.setFragmentManager(getActivity().getSupportFragmentManager());
        builder.build().execute();
        MailAppDependencies.analytics(getContext()).messageAction("MarkNotSpam", isThreadEnabled(),
                getMailItemCategory(), getAccount());
    }

    /**
     * contentView is only ever made visible here and never hidden. The web view is always hidden,
     * whatever messagePresents is.
     */
    private void showMessageUi(boolean messagePresents) {
        setToolbarCustomView(null);
        updateContentVisibility();
        invalidateToolbar();
        errorView.setVisibility(View.VISIBLE);
        adBarView.setVisibility(View.VISIBLE);
        if (messagePresents) {
            contentView.setVisibility(View.VISIBLE);
        }
        mailPresenter.setMessageId(headerInfo.getMailMessageId());
        webView.setVisibility(View.GONE);
    }

    private void markFlagged() {
        getAccessProcessor().process(new MarkMessageEvent(this, MarkOperation.FLAG_SET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkFlag", isThreadEnabled(), getMailItemCategory(), getAccount());
    }

    private void showSpamDialog() {
        BaseDialogFragment fragment = CheckSenderInAddressBookCompleteDialog.newInstanceWithRemoveOption(createEditorFactory(),
                isConfigFlagEnabled(), new MailsUndoStringProvider(1), createUndoFabric().getForFolder(950L));
        fragment.setRequestCode(RequestCode.SPAM_DIALOG);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(fragment, "MarkSpam");
        ft.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("MarkSpam", isThreadEnabled(),
                getMailItemCategory(), getAccount());
    }

    /**
     * Null while the fragment is detached. The cast assumes the host activity is an
     * AppCompatActivity.
     */
    private ActionBar findActionBar() {
        FragmentActivity activity = getActivity();
        return activity != null ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    private void resetAdsState() {
        if (adsAdapter != null) {
            adsAdapter.getImpressionHandler().checkImpression();
        }
    }

    private void markRead() {
        getAccessProcessor().process(new MarkMessageEvent(this, MarkOperation.UNREAD_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkRead", isThreadEnabled(), getMailItemCategory(), getAccount());
    }

    private void loadReadEmailAds() {
        dataManager.getAdsManager().markScreenVisited(AdsManager.Screen.READ_EMAIL);
    }

    /**
     * Returns early when there is no content yet or when the views are not created; fromView
     * serves as the marker for created views. The header is bound before attachments and body, and
     * the message is saved last.
     */
    private void onMessageLoaded() {
        if (messageContent == null) {
            return;
        }
        if (fromView == null) {
            return;
        }
        LOG.d("loaded messageContent = " + messageContent.getId());
        HeaderInfo newHeaderInfo = buildHeaderInfo(messageContent);
        bindHeaderInfo(newHeaderInfo, true);
        refreshAttachments();
        loadMessageBody();
        actionBarController.bind(createPlateManager());
        saveMessage();
    }

    private void markUnflagged() {
        getAccessProcessor().process(new MarkMessageEvent(this, MarkOperation.FLAG_UNSET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnflag", isThreadEnabled(), getMailItemCategory(), getAccount());
    }

    private void updateAttachesList() {
        // The list is left raw because it mixes several attachment types. Adapter order is files,
        // links, cloud items, cloud stock items, then converted money items.
        List attaches = new ArrayList<>();
        attaches.addAll(this.attaches);
        attaches.addAll(attachLinks);
        attaches.addAll(cloudAttaches);
        attaches.addAll(attachCloudStocks);
        attaches.addAll(TransactionMapper.convertAll(attachMoney));

        attachAdapter.setItems(attaches);
    }

    private View createBubbleView(ContactItem item) {
        // Inflated without a parent, so the caller has to supply layout params when adding the
        // bubble.
        BubbleView bubble = (BubbleView) getActivity().getLayoutInflater().inflate(R.layout.bubble_item, null);
        bubble.setColorMode(0);
        bubble.setOnClickListener(new AttachActionClickListener(item));
        bubble.setOnLongClickListener(new AttachLongClickListener(item));

        TextView textView = bubble.findViewById(R.id.text);
        textView.setText(item.getFormattedName());

        View muteIcon = bubble.findViewById(R.id.mute_icon);
        muteIcon.setVisibility(item.isMuted() ? View.VISIBLE : View.GONE);

        ImageView imageView = bubble.findViewById(R.id.left_icon);
        // The avatar is loaded asynchronously into the bubble's left icon, keyed by the contact's
        // email.
        Locator.from(application)
                .locate(ImageLoader.class)
                .getAvatarLoader(item.getEmail())
                .load(imageView, item.getName(), getActivity(), null);
        return bubble;
    }

    /**
     * Looks for a marker attribute in the formatted body. A null content gives false.
     */
    private boolean hasReplacedSignature() {
        MailMessageContent content = getMailMessageContent();
        return content != null && content.getFormattedBodyHtml().contains("mail-app-replaced-attr-sig");
    }

    private void markUnread() {
        getAccessProcessor().process(new MarkMessageEvent(this, MarkOperation.UNREAD_SET, createEditorFactory()));
        MailAppDependencies.analytics(getContext()).messageAction("MarkUnread", isThreadEnabled(), getMailItemCategory(), getAccount());
    }

    /**
     * Does nothing without loaded content or once the fragment is detached. All non-money
     * attachments are saved into the downloads location.
     */
    private void saveAllAttaches() {
        if (messageContent != null) {
            Context appContext = getContext();
            if (appContext == null) {
                return;
            }
            Uri downloadDir = DownloadUris.getDownloadsUri(appContext);
            getAccessProcessor().process(new SaveAllAttachesEvent<>(this, collectAttachInfos(),
                    getHeaderInfo().getMailMessageId(), fromAddress, downloadDir));
        }
    }

    private static LinearLayout.LayoutParams createItemLayoutParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * True only for a header that is not comparable with a mail message and does not hold several
     * messages.
     */
    private boolean isSingleMessageHeader() {
        HeaderInfo meta = headerInfo;
        return meta != null && !meta.isComparableWithMailMessage() && !meta.hasMultipleMessages();
    }

    /**
     * True when there is at least one counted attachment or at least one money item. For example,
     * attachCount 0 with two money items still gives true.
     */
    private boolean hasAttaches() {
        return attachCount > 0 || !attachMoney.isEmpty();
    }

    private void saveAsPdf() {
        getAccessProcessor().process(new DownloadToDirectoryEvent(this, getMailItemCategory(),
                getHeaderInfo().getFolderId()));
        MailAppDependencies.analytics(getContext()).messageAction("SaveAsPdf", isThreadEnabled(), getMailItemCategory(),
                getAccount());
    }

    /**
     * Money attachments are left out here. Each of these four collections must be non-null at this
     * point, because unlike attachMoney none has an initial value.
     */
    private Collection<AttachInformation> collectAttachInfos() {
        Collection<AttachInformation> list = new ArrayList<>();
        list.addAll(attaches);
        list.addAll(attachLinks);
        list.addAll(cloudAttaches);
        list.addAll(attachCloudStocks);
        return list;
    }

    private boolean isLoaderActive() {
        // The loader with id 7 counts as active as long as the loader manager holds it.
        return getLoaderManager().getLoader(7) != null;
    }

    private boolean shouldShowAttaches() {
        return !attachMoney.isEmpty() && !attachmentsHidden;
    }

    /**
     * Only the top padding changes; the left, right and bottom values are kept. requestLayout
     * makes the web view measure again against the new padding.
     */
    private void setActionModeActive(boolean isActive) {
        if (contentContainer != null && mailPresenter != null) {
            int paddingTop = mailPresenter.getTopPadding(isActive);
            contentContainer.setPadding(contentContainer.getPaddingLeft(), paddingTop,
                    contentContainer.getPaddingRight(), contentContainer.getPaddingBottom());
            webView.requestLayout();
        }
    }

    /**
     * Unsubscribe takes priority over adding a contact. Without a context the unsubscribe check is
     * skipped, and the add-contact check decides alone.
     */
    private MailFooterState getFooterState() {
        final Context context = getContext();
        final boolean isUnsubscribeAvailable = context != null
                && new MailViewActionResolver.UnsubscribeAction(context).isUnsubscribeAvailable(headerInfo, messageContent);
        if (isUnsubscribeAvailable) {
            return MailFooterState.UNSUBSCRIBE;
        } else if (canAddContact()) {
            return MailFooterState.ADD_CONTACT;
        }
        return MailFooterState.DISABLED;
    }

    private void showSaveToCloudDialog(Attach attach) {
        // The tag lookup keeps repeated taps from stacking several save-to-cloud dialogs. The
        // attach is stored in the click holder before the dialog is shown, so the result handler
        // can tell which attachment was chosen.
        if ((SaveToCloudDialog) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD") == null) {
            attachClickHolder.setAttachClickListener(attach);
            BaseDialogFragment fragment = SaveToCloudDialogFactory.create(getResources(), attach);
            fragment.setTarget(this, RequestCode.SAVE_TO_CLOUD);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(fragment, "SAVE_ATTACH_TO_CLOUD");
            // Allows committing after state was saved. If that happens the dialog may be lost on
            // restore, but no exception is thrown.
            ft.commitAllowingStateLoss();
        }
    }

    private class AttachActionClickListener implements View.OnClickListener {

        private final ContactItem actionItem;

        @Override
        public void onClick(View v) {
            closeActionMenu();
            openContactActivity(actionItem);
        }

        private AttachActionClickListener(ContactItem actionItem) {
            this.actionItem = actionItem;
        }
    }

    /**
     * Holds the click listener used after the save-to-cloud dialog. It falls back to the reset
     * listener until an attach is chosen, and reset returns it to that default.
     */
    private class AttachClickHolder {

        private final View.OnClickListener defaultClickListener = new AttachResetListener();

        private View.OnClickListener clickListener = defaultClickListener;

        void resetClickListener() {
            clickListener = defaultClickListener;
        }

        void setAttachClickListener(final Attach attach) {
            clickListener = new AttachClickListener(attach);
        }

        View.OnClickListener getClickListener() {
            return clickListener;
        }
    }

    private class ScrollPositionChecker implements ScrollState {

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }

        @Override
        public boolean isScrolledPastToolbar() {
            // Counts as scrolled past when content cannot be shown, or when the position is in
            // neither the top nor the bottom band.
            return !canShowContent() || !(isAtTop() || isAtBottom());
        }

        /**
         * The bottom band is one toolbar height wide. For example, with a 56 px toolbar and a max
         * scroll of 1000, any y above 944 counts as the bottom.
         */
        public boolean isAtBottom() {
            return (messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext())) <
                    messageContainer.getScrollContainerY();
        }

        /**
         * The top band is also one toolbar height. With a 56 px toolbar, y from 0 to 55 counts as
         * the top.
         */
        public boolean isAtTop() {
            return messageContainer.getScrollContainerY() <
                    getToolbarMinHeight(messageContainer.getContext());
        }
    }

    /**
     * The container is inflated without a parent. The ad view fills the container's width and
     * wraps its own height.
     */
    private static class AdBannerHolder {

        private final PublisherAdView adView;

        private final ViewGroup container;

        AdBannerHolder(Context context, PublisherAdView adView) {
            this.adView = adView;
            this.container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.google_dfp_banner_container, null);
            attachAdView();
        }

        private void attachAdView() {
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            container.addView(adView);
        }

        PublisherAdView getAdView() {
            return adView;
        }

        ViewGroup getContainer() {
            return container;
        }
    }

    /**
     * Refreshes ad impressions on every scroll, and always asks to keep listening.
     */
    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {

        private AdBannerBinder.ImpressionTracker listener;

        AdapterScrollListener(AdBannerBinder.ImpressionTracker listener) {
            this.listener = listener;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer v, int scrollX, int scrollY) {
            listener.checkImpression();
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private static class AttachDownloadEvent extends BaseAttachDownloadEvent<MailViewFragment> {

        /**
         * Changing this value would stop previously serialized events of this class from being
         * deserialized.
         */
        private static final long serialVersionUID = 858991321681457914L;

        AttachDownloadEvent(MailViewFragment fragment, String hash, Uri uri, String uid) {
            super(fragment, fragment.getHeaderInfo().getAccountName(), hash, uri, uid);
        }

        private AttachAction mAction = AttachAction.NONE;

        void setAction(AttachAction mAction) {
            this.mAction = mAction;
        }

        /**
         * The action starts as NONE unless setAction() was called first. The resulting intent goes
         * through openIntentSafely(), which also covers a null intent.
         */
        @Override
        void onSuccess(MailViewFragment mailViewFragment, String data, Uri filename) {
            AttachIntentBuilder builder = new AttachIntentBuilder(mailViewFragment.getActivity(), "image/*");
            Intent intent = mAction.perform(builder, filename);
            mailViewFragment.openIntentSafely(intent);
        }
    }

    private static class LoadSenderInfoEvent extends FragmentAccessEvent<MailViewFragment, BooleanListener> {

        /**
         * Changing this value would stop previously serialized events of this class from being
         * deserialized.
         */
        private static final long serialVersionUID = 7225124376663981031L;

        protected LoadSenderInfoEvent(MailViewFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            // Throws when the owning fragment is gone. The setting is then never loaded for a
            // fragment that no longer exists.
            MailViewFragment owner = getOwnerOrThrow();
            // With no message content there is no sender to look up, so the event completes at
            // once and the listener is never called.
            if (owner.getMailMessageContent() != null) {
                CommonDataManager dataManager = getDataManagerOrThrow();
                dataManager.loadBooleanSetting(owner.getMailMessageContent().getFrom(), this);
            } else {
                onEventComplete();
            }
        }

        @Override
        protected BooleanListener getCallHandler(final MailViewFragment fragment) {
            return new BooleanListener() {
                @Override
                public void onResult(boolean result) {
                    // Acts only when the loaded setting differs from the current pending flag, so
                    // a repeated identical result neither rewrites the flag nor calls
                    // unsubscribe() again.
                    if (fragment.addContactPending != result) {
                        fragment.addContactPending = result;
                        fragment.unsubscribe();
                    }
                }
            };
        }
    }

    /**
     * A listener that ignores every callback.
     */
    private static class EmptyMailContentListener implements MailContentListener {

        @Override
        public void onMessageBanners(MailMessageContent messageContent, BannersContent topBannersContent,
                                     BannersContent bottomBannersContent) {
        }

        @Override
        public void setLoading(boolean isLoading) {
        }

        @Override
        public void onLoadFinished() {
        }

        @Override
        public void onLoadFailed() {
        }
    }
}
