package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachCountFormatter;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ContactInfo;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.AdParamsListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.ResponseTimeEvaluator;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoFactory;
import ru.pelraro.network.HostProvider;
import ru.pelraro.category.TransactionMapper;
import ru.pelraro.ui.MailViewProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachGalleryPresenter;
import ru.pelraro.ui.attachmentsgallery.AttachPagerAdapter;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.SaveAttachmentsDialogFactory;
import ru.pelraro.ui.dialogs.SaveToCloudDialog;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.AttachItemDecoration;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BannersAdapter;
import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;
import ru.pelraro.ui.fragments.mailbox.priority.CallbackAction;
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FlagAction;
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction;
import ru.pelraro.ui.fragments.mailbox.actions.MessageAction;
import ru.pelraro.ui.fragments.mailbox.priority.ProgressPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyView;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.view.letterview.LetterView;
import ru.pelraro.widget.toolbar.behavior.ToolbarScrollChecker;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements AttachmentsAdapter.OnAttachClickListener,
        MailWebView.ActionModeListener, EmailActionPopupWindow.EmailActionListener, LoaderManager.LoaderCallbacks<String>,
        BannersContentListener, MailFooterState.FooterListener, MessageViewHost, MailboxViewCallbacks,
        BannerSlotsHolder.Listener, SmartReplyView.OnSmartReplySelected, ScrollStateProvider,
        LoadHeaderInfoEvent.Callback, ProgressPlateAction.ProgressPlateHost, ContactPlateAction.ContactPlateHost,
        SearchPlateAction.SearchPlateHost, ToolbarPlateAction.ToolbarPlateHost, FolderPlateAction.FolderPlateHost,
        FlagAction.FlagHost, CallbackAction.CallbackHost, MessageAction.MessageActionHost,
        DatePickerDialogFragment.DatePickerListener, WebEventsInterface.ErrorListener, AmpBridge.Listener,
        PromoteMenu.PromoteMenuHost, PromoManager.PromoHost, MailContentProvider, MailPlatesPresenter.MailPlateHost,
        MailPlatesPresenter.PlateViewOwner, ReceiptPlateDelegate.AttachOwner,
        MonetaViewDelegate.TransactionCategorySource, AttachGalleryPresenter.GalleryCallback, PaymentMethodListener,
        TotalPriceListener {

    private static final Log LOG = Log.getLog(MailViewFragment.class);
    private Collection<AttachCloudStock> cloudStockAttaches;
    private View actionsView;
    private RecyclerView attachRecyclerView;
    private AttachmentsAdapter attachAdapter;
    private ViewGroup contentContainer;
    private AdBarViews adBarViews;
    private ReadEmailBannerBinder bannerBinder;
    private BannerSlotsHolder<BannerSlot> attachmentsHolder;
    private String fromAddress;
    private LetterView letterView;
    private View bottomSpacer;
    private boolean darkModeOn;
    private TextView attachCountView;
    private LinearLayout categoryContainer;
    private AnalyticsEventListener analyticsListener;
    private HeaderInfo headerInfo;
    private MailMessageContainer messageContainer;
    private MailWebView webView;
    private CommonDataManager dataManager;
    private MailApplication application;
    private MailMessageContent messageContent;
    private int attachCount;
    private Collection<Attach> attaches;
    private Collection<AttachLink> attachLinks;
    private Collection<AttachCloud> cloudAttaches;
    private AttachClickHolder attachClickHolder = new AttachClickHolder();
    private Collection<AttachMoney> attachMoney = new ArrayList<>();
    private ScrollRegistry scrollRegistry = new ScrollRegistry();
    private boolean addContactDialogShown = false;
    private AttachSourceHolder attachTarget = new AttachSourceHolder();

    private void saveAttachmentsToCloud() {
        // A message whose attachments are all non-ATTACHMENT dispositions (for example inline)
        // cannot be saved. The error plural is chosen by the total attach count.
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            String quantityString = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unsupported_attachments, messageContent.getAttachCount());
            ToastFeedback.obtain(getActivity()).createBuilder().setMessage(quantityString).asError().show();
        } else if ((SaveToCloudDialog) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD") == null) {
            attachClickHolder.resetClickListener();
            BaseDialogFragment dialog = SaveAttachmentsDialogFactory.create(getResources(), messageContent);
            dialog.setResultTarget(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.add(dialog, "SAVE_ATTACH_TO_CLOUD");
            // commitAllowingStateLoss lets this run after state was saved. The dialog may then be
            // lost across a restore instead of crashing.
            beginTransaction.commitAllowingStateLoss();
        }
        // Analytics fires in every branch, including the error toast and the case where the dialog
        // is already open.
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    private void initFromBundle(Bundle bundle) {
        boolean isSystemNightMode = DarkThemeUtils.isSystemNightMode(getContext());
        if (bundle != null) {
            // A dark-theme flag stored in the bundle overrides the system night mode. A missing
            // key falls back to the system value.
            darkModeOn = bundle.getBoolean("extra_dark_theme_in_mail", isSystemNightMode);
        } else {
            darkModeOn = isSystemNightMode;
        }
    }

    private Context getAnalyticsContext() {
        return application;
    }

    private boolean isSmartReplyActive() {
        // The null check lets this be called before message content has loaded.
        return isSmartReplyEnabled() && messageContent != null && messageContent.isSmartReplyStage();
    }

    private void hidePromo() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void cancelPendingLoad(long j) {
        ResponseTimeEvaluator responseTimeEvaluator = new ResponseTimeEvaluator();
        String formatDelay = responseTimeEvaluator.formatDelay(j);
        // Only loads that are not fast are reported as read delays.
        if (!responseTimeEvaluator.isFastResponse()) {
            MailAppDependencies.analytics(getAnalyticsContext()).messageViewRead(formatDelay);
        }
    }

    private void hideLoadingView() {
        // 8 is View.GONE. The plate manager is created only once loading has finished.
        bottomSpacer.setVisibility(8);
        createPlateManager();
    }

    private void showPromo() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void updateScrollAnalytics(int i2) {
        // Scroll events need a listener and a positive content height. Otherwise nothing is sent
        // and the fallback only logs.
        if (analyticsListener != null && i2 > 0) {
            // Before the first layout pass, actionsView can report a measured height of 0 even
            // when attachments exist, which would understate the scroll range. It is measured here
            // with AT_MOST (Integer.MIN_VALUE) against the parent width. This happens only when
            // the adapter has items.
            if (attachAdapter != null && attachAdapter.getItemCount() > 0 && actionsView.getMeasuredHeight() == 0) {
                View view = (View) actionsView.getParent();
                // 1073741823 is the largest size a MeasureSpec can carry
                actionsView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), Integer.MIN_VALUE),
                        View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE));
            }
            int measuredHeight = actionsView.getMeasuredHeight();
            // The result is how far the reader can still scroll past the visible frame, clamped at
            // zero. For example, i2 = 2000, content 300, actions 120, attachment holder 200 and
            // container 1500 give 2000 + 300 + 120 + 200 - 1500 = 1120. If the sum is below the
            // container height, the result is 0.
            int max = Math.max(0, i2 + contentContainer.getHeight() + measuredHeight + attachmentsHolder.getView().getHeight() - messageContainer.getHeight());
            sendScrollEvents(messageContainer.getScrollContainerY(), max);
            return;
        }
        LOG.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
    }

    private HeaderInfo buildHeaderInfo(MailMessageContent mailMessageContent) {
        return HeaderInfoFactory.create(mailMessageContent, headerInfo);
    }

    private AttachPagerAdapter.AttachHolder createAttachHolder(int i2, AttachInformation attachInformation) {
        return new AttachPagerAdapter.AttachHolder(attachInformation, findPreviewInfo(attachInformation, i2), true);
    }

    private void sendScrollEvents(int i2, int i3) {
        ScrollAnalyticsType.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(i2, i3, this);
        ScrollAnalyticsType.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(i2, i3, this);
    }

    private View getCategoryNoticeView() {
        View findViewWithTag = categoryContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (findViewWithTag == null) {
            findViewWithTag = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.change_category_notice, categoryContainer, false);
            findViewWithTag.setTag("CHANGE_CATEGORY_DLG");
            // The notice is inserted at index 0 so it sits above other category views. The tag
            // lets later calls reuse it instead of adding a duplicate.
            categoryContainer.addView(findViewWithTag, 0);
        }
        return findViewWithTag;
    }

    private void trackSmartReplyOpened() {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyActive(), canShowAdsBanner());
        // The stage event is sent only in addition to the general event, and only while smart
        // reply is active.
        if (isSmartReplyActive()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(canShowAdsBanner());
        }
    }

    private void setupWebView() {
        initWebViewClient(webView);
        webView.getSettings().setMixedContentMode(getMixedContentMode());
        HostProvider hostProvider = new HostProvider(getActivity().getApplicationContext(), "new_mail_api", com.my.mail.R.string.new_mail_api_defualt_scheme, com.my.mail.R.string.new_mail_api_default_host);
        webView.getSettings().setUserAgentString(hostProvider.getUserAgent());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LOG.d("Console message: " + consoleMessage.message());
                // This logs at debug level and keeps the default handling of the message.
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // This registers the web view for context menus so that long presses can open the link,
        // image and email menus.
        registerForContextMenu(webView);
    }

    private void trackMessageLeave(long j) {
        MailAppDependencies.analytics(getAnalyticsContext()).messageLeave(getAccount(), getMessageId(), j);
        // Leaving the message also reports the read delay for the same duration.
        cancelPendingLoad(j);
    }

    private void trackReplyWithoutSmartReply(boolean z, boolean z2) {
        MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyActive(), z, z2);
    }

    @Keep
    private boolean getDarkThemeEnabled() {
        // The mail is dark only when the flag is on and the theme is not suppressed.
        return darkModeOn && !isDarkThemeSuppressed();
    }

    @Keep
    private String getNightModeSetting() {
        DarkThemeUtils.DarkThemeSetting currentSetting = new DarkThemeUtils(getContext()).getCurrentSetting();
        if (currentSetting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        }
        if (currentSetting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        }
        // Any setting other than LIGHT or DARK, including null, is reported as "system".
        return "system";
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    private void openAdBanner(BannersAdapter.ListBannerHolder listBannerHolder, AdLocation.Type type) {
        dataManager.getAdsManager().location(type).provider(listBannerHolder.getBanner().getCurrentProvider()).open().track();
    }

    @Keep
    private boolean hasHtmlThumbnail() {
        MailMessageContent mailMessageContent = getMailMessageContent();
        if (mailMessageContent != null) {
            // This returns true at the first attachment with non-empty thumbnail HTML. Null
            // content or no attachments gives false.
            for (Attach thumbnailHtml : mailMessageContent.getAttachList()) {
                if (!TextUtils.isEmpty(thumbnailHtml.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }

    private MailViewFragment getParentMailFragment() {
        if (isAdded()) {
            // This assumes the host activity implements MailViewProvider. It returns null whenever
            // the fragment is not added.
            return ((MailViewProvider) getActivity()).getMailView();
        }
        return null;
    }

    private void showAdBanner(BannersContent bannersContent) {
        // The access event loads advertising parameters only when a DFP banner is present. The
        // result comes back through onAdvertisingParametersLoaded.
        AdvertisingBanner findDfpBanner = findDfpBanner(bannersContent);
        if (findDfpBanner != null) {
            getEventDispatcher().dispatch(new MailViewFragment.AdvertisingBannerAccessEvent(this, findDfpBanner));
        }
    }

    @Keep
    private boolean isThreadEnabled() {
        return BaseSettingsActivity.isThreadsEnabled(getActivity());
    }

    // 1 is WebSettings.MIXED_CONTENT_NEVER_ALLOW, 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
    private int getMixedContentMode() {
        return !getConfiguration().isMixedContentAllowed() ? 1 : 0;
    }

    private void onAdvertisingParametersLoaded(AdvertisingParameters advertisingParameters, AdvertisingBanner advertisingBanner) {
        // When banners are blocked, no slot view, binder or scroll listener is set up.
        if (!isBannerShowingBlocked()) {
            attachmentsHolder.setSlotView(adBarViews.getAdBarFrame(), BannerSlot.DFP_AD_BAR);
            bannerBinder = advertisingBanner.getCurrentProvider().getType().getBinderFactory()
                    .createReadEmailBannerBinder(getContext(), advertisingBanner);
            bannerBinder.setAdvertisingParameters(advertisingParameters);
            ReadEmailBannerBinder binder = bannerBinder;
            ReadEmailBannerBinder.BindParams bindParams = ReadEmailBannerBinder.BindParams.forContainer(adBarViews.getAdContainer());
            bindParams.setSlotsHolder(attachmentsHolder);
            setupBindParams(bindParams);
            binder.bind(bindParams);
            // The tracker comes from the binder just created, so this must follow binder creation.
            // The listener re-checks banner visibility on every scroll.
            scrollRegistry.register(ScrollRegistry.Position.ITALIA_AD, new AdapterScrollListener(bannerBinder.getImpressionTracker()));
            // The bottom padding sums the FAB size, twice the reply menu margin and the ad
            // padding. For example, 56 + 2 * 16 + 24 = 112 px.
            attachmentsHolder.setBottomPadding(getAdBottomPadding());
        }
    }

    private void addSenderToContacts() {
        ContactInfo contactInfo = getSenderContactInfo();
        // Without contact info or the READ_CONTACTS permission, nothing is launched and no
        // feedback is given.
        if (contactInfo != null && Permission.READ_CONTACTS.isGranted(getActivity())) {
            Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
            intent.setType("vnd.android.cursor.item/contact");
            intent.putExtra("email", contactInfo.getEmail());
            // Name and phone are added only when non-empty, so the editor is not pre-filled with
            // blanks.
            if (!TextUtils.isEmpty(contactInfo.getName())) {
                intent.putExtra("name", contactInfo.getName());
            }
            if (!TextUtils.isEmpty(contactInfo.getPhone())) {
                intent.putExtra("phone", contactInfo.getPhone());
            }
            // This extra asks the contacts editor to finish after saving so the result returns
            // here.
            intent.putExtra("finishActivityOnSaveCompleted", true);
            launchForResult(intent, RequestCode.ADD_CONTACT);
        }
    }

    private void initContentLoader() {
        // Loader id 7 is shared with restartContentLoader. initLoader reuses an existing loader
        // with that id, while restartLoader discards it and loads again.
        getLoaderManager().initLoader(7, null, this);
    }

    private void onAttachMoneyLoaded(Collection<AttachMoney> collection) {
        setAttachMoney(collection);
        updateAttachMoneyViews();
    }

    private void addImageLinkMenuItems(WebViewMenu.Builder builder, String title, String url, int hitType) {
        // Link items go first, then the image items, which fixes their order in the menu.
        addLinkMenuItems(builder, url, hitType);
        builder.setTitle(title);
        builder.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, url, hitType);
    }

    private static String extractEmail(String link, int hitType) {
        // 4 is WebView.HitTestResult.EMAIL_TYPE
        if (link != null && hitType == 4) {
            return link;
        }
        // A mailto link is reduced to its address. Any other link or hit type yields null.
        if (isMailtoLink(link, hitType)) {
            String mailtoUrl = MailtoUtils.toMailtoUrl(link);
            if (mailtoUrl != null) {
                // This drops the first seven characters, the length of a "mailto:" prefix. It
                // relies on toMailtoUrl returning a string that starts with that scheme.
                return mailtoUrl.substring(7);
            }
        }
        return null;
    }

    private void restartContentLoader() {
        getLoaderManager().restartLoader(7, null, this);
    }

    private void closeActionMenu() {
        MailAppDependencies.analytics(getContext()).messageAction("contactTap");
    }

    private void setAttachLinks(Collection<AttachLink> attachLinks) {
        this.attachLinks = attachLinks;
    }

    private void addImageMenuItems(WebViewMenu.Builder builder, String title, String url, int hitType) {
        builder.setTitle(title);
        builder.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, url, hitType);
        builder.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, url, hitType);
    }

    private void trackContactLongTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
    }

    private void setAttachMoney(Collection<AttachMoney> collection) {
        attachMoney = collection;
    }

    private void addLinkMenuItems(WebViewMenu.Builder builder, String url, int hitType) {
        builder.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, url, hitType);
        builder.addItem(com.my.mail.R.id.action_link_copy, com.my.mail.R.string.action_link_copy, url, hitType);
        builder.addItem(com.my.mail.R.id.action_link_share, com.my.mail.R.string.action_link_share, url, hitType);
    }

    private int getAdBottomPadding() {
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.fab_size_normal)
                + getResources().getDimensionPixelSize(com.my.mail.R.dimen.reply_menu_margin) * 2
                + getResources().getDimensionPixelSize(com.my.mail.R.dimen.ads_in_letter_bottom_padding);
    }

    private void onContactAdded() {
        addContactDialogShown = false;
        updateSenderContactState();
        MailAppDependencies.analytics(getContext()).addContactDialogueAction("AddSuccess");
    }

    private void bindAttachments() {
        // These fields must be filled before prepareAttachmentsViews and hasAttachments, which may
        // read them.
        attachCount = messageContent.getAttachCount();
        attaches = messageContent.getAttachList(Attach.Disposition.ATTACHMENT);
        attachLinks = messageContent.getAttachLinksList();
        cloudAttaches = messageContent.getAttachmentsCloud();
        cloudStockAttaches = messageContent.getAttachmentsCloudStock();
        attachMoney = messageContent.getAttachMoney();
        fromAddress = messageContent.getFrom();
        prepareAttachmentsViews();
        if (hasAttachments()) {
            // 0 is View.VISIBLE. The 8 in the else branch is View.GONE.
            attachRecyclerView.setVisibility(0);
            attachRecyclerView.setItemAnimator(new SimpleAnimation());
            attachRecyclerView.addItemDecoration(new AttachItemDecoration(getActivity()));
            List list = new ArrayList<>();
            // The order here (regular attachments, links, cloud, cloud stock) is the order the
            // recycler shows them in.
            list.addAll(attaches);
            // attachLinks must be non-null here. The link notice is shown at most once, guarded by
            // isAttachLinkNoticeShown.
            if (!attachLinks.isEmpty()) {
                list.addAll(attachLinks);
                if (!isAttachLinkNoticeShown()) {
                    showAttachLinkNotice();
                }
            }
            if (needsAttachmentsNotice()) {
                showAttachmentsNotice();
            }
            list.addAll(cloudAttaches);
            list.addAll(cloudStockAttaches);
            List allAttachments = new ArrayList<>();
            allAttachments.addAll(list);
            // Money attachments are converted and appended last, so they always follow files,
            // links and cloud items in the adapter.
            allAttachments.addAll(TransactionMapper.convertAll(attachMoney));
            AttachmentsAdapter adapter = attachAdapter = new AttachmentsAdapter(getActivity(), allAttachments,
                    getHeaderInfo().getAccountName(), this, attachActionsListener, AttachLocation.MAIL_READ);
            attachRecyclerView.setAdapter(adapter);
            actionsView.setVisibility(0);
            // The count adds money attachments to the regular list. For example, 3 files, 1 link
            // and 2 money items show 6. The list passed to the formatter excludes money items.
            attachCountView.setText(AttachCountFormatter.format(requireContext(), list.size() + attachMoney.size(), list));
        } else {
            attachRecyclerView.setVisibility(8);
        }
    }

    private void addEmailMenuItems(WebViewMenu.Builder builder, String email, int hitType) {
        builder.addItem(com.my.mail.R.id.action_email_copy, com.my.mail.R.string.action_email_copy, email, hitType);
        builder.addItem(com.my.mail.R.id.action_email_send, com.my.mail.R.string.action_email_send, email, hitType);
        builder.addItem(com.my.mail.R.id.action_email_find, com.my.mail.R.string.action_email_find, email, hitType);
    }

    private static class AdapterScrollListener implements ScrollRegistry.OnScrollListener {
        private ReadEmailBannerBinder.ImpressionTracker listener;

        AdapterScrollListener(ReadEmailBannerBinder.ImpressionTracker impressionTracker) {
            listener = impressionTracker;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer mailMessageContainer, int i, int i2) {
            listener.checkVisibility();
            // The listener never unregisters itself. It stays active for as long as the registry
            // keeps it.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    private static class AdvertisingBannerAccessEvent extends FragmentAccessEvent<MailViewFragment, AdParamsListener> {
        private final AdvertisingBanner mContent;

        AdvertisingBannerAccessEvent(MailViewFragment mailViewFragment, AdvertisingBanner advertisingBanner) {
            super(mailViewFragment);
            mContent = advertisingBanner;
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            getDataManagerOrThrow().loadAdvertisingParameters(this);
        }

        @Override
        protected AdParamsListener getCallHandler(final MailViewFragment mailViewFragment) {
            return new AdParamsListener() {
                @Override
                public void onBannerLoaded(AdvertisingParameters advertisingParameters) {
                    // Parameters that arrive after the fragment is detached are dropped.
                    if (mailViewFragment.isAdded()) {
                        mailViewFragment.onAdvertisingParametersLoaded(advertisingParameters, mContent);
                    }
                }
            };
        }
    }

    private class AttachActionClickListener implements View.OnClickListener {
        private final AddressViewModel actionItem;

        private AttachActionClickListener(AddressViewModel addressViewModel) {
            actionItem = addressViewModel;
        }

        @Override
        public void onClick(View view) {
            closeActionMenu();
            openContactActivity(actionItem);
        }
    }

    /**
     * This no-op listener ignores every callback.
     */
    private static class EmptyMailViewListener implements BannersContentListener {
        @Override
        public void onMessageBanners(MailMessageContent mailMessageContent, BannersContent bannersContent, BannersContent bannersContent2) {
        }

        @Override
        public void setLoading(boolean z) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onRefresh() {
        }
    }

    private class AttachDownloadCallback implements AttachDownloadCallback2 {
        private final String attachName;

        @Override
        public void accept(Uri uri) {
            getEventDispatcher().dispatch(new AttachDownloadEvent(MailViewFragment.this, attachName, uri, "attach.png"));
        }

        public AttachDownloadCallback(String str) {
            attachName = str;
        }
    }

    private class AttachSourceHolder {
        private AttachDownloadCallback2 target;

        void setAttachInformation(AttachInformation attachInformation) {
            target = new AttachInformationUriHandler(attachInformation);
        }

        void setAttachUrl(String str) {
            target = new MailViewFragment.AttachDownloadCallback(str);
        }

        /**
         * Until a target is set, this call does nothing. Each setter replaces the previous target,
         * so only the latest one receives the URI.
         */
        void deliverUri(Uri uri) {
            if (target != null) {
                target.accept(uri);
            }
        }
    }

    enum BannerSlot implements SlotDelegate.Provider {
        SMART_REPLY,
        CARD,
        DFP_AD_BAR,
        BOTTOM_AD_BAR,
        /**
         * BLANK_FRAME uses the blank delegate. Every other slot gets DefaultDelegate through the
         * no-argument constructor.
         */
        BLANK_FRAME(new SlotDelegate.BlankFrameDelegate());

        private final SlotDelegate mDelegate;

        private BannerSlot(SlotDelegate delegate) {
            mDelegate = delegate;
        }

        @Override
        public SlotDelegate getDelegate() {
            return mDelegate;
        }

        private BannerSlot() {
            this(new SlotDelegate.DefaultDelegate());
        }
    }

    private class ScrollPositionChecker implements ToolbarScrollChecker {
        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }

        @Override
        public boolean isScrolledPastToolbar() {
            // When content cannot be shown, this always reports scrolled. Otherwise it is true
            // only in the middle zone, away from both the top and the bottom.
            return !canShowContent() || (!isAtTop() && !isAtBottom());
        }

        public boolean isAtBottom() {
            // The bottom zone is one toolbar height deep. With a max scroll of 3000 and a toolbar
            // of 56, any scroll above 2944 counts as the bottom.
            return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }

        public boolean isAtTop() {
            // With a toolbar of 56, scroll offsets 0 through 55 count as the top.
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }
    }
}
