package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;
import com.nobu_games.android.view.web.MailWebView;
import com.nobu_games.android.view.web.ScrollRegistry;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthEnvironment;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener;
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.AttachLinksListener;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.EditOperationProvider;
import ru.pelraro.logic.content.impl.EditorFragmentOperation;
import ru.pelraro.logic.content.impl.MoveToTrashOperation;
import ru.pelraro.logic.content.impl.RemoveFromTrashOperation;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.snackbar.MaterialSnackbarController;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.ContactActivity;
import ru.pelraro.ui.addressbook.model.ContactInfo;
import ru.pelraro.ui.attachmentsgallery.AttachmentsGalleryPresenter;
import ru.pelraro.ui.datepicker.DatePickerDialogFragment;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.EditConfirmDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveCompleteDialog;
import ru.pelraro.ui.dialogs.UndoListenerFabric;
import ru.pelraro.ui.dialogs.UndoListenerMailViewFabric;
import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.dkim.DkimWarningDelegate;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.OperationConfirmDialog;
import ru.pelraro.ui.fragments.adapter.GridSpacingDecoration;
import ru.pelraro.ui.fragments.adapter.MailAdBinder;
import ru.pelraro.ui.fragments.adapter.MailAttachAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyAdapter;
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate;
import ru.pelraro.ui.fragments.mailbox.fastreply.ReplyContainer;
import ru.pelraro.ui.fragments.mailbox.fastreply.SmartReplyListener;
import ru.pelraro.ui.fragments.mailbox.priority.CallbackAction;
import ru.pelraro.ui.fragments.mailbox.priority.ContactPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.FlagAction;
import ru.pelraro.ui.fragments.mailbox.priority.FolderPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ProgressPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.SearchPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ThreadPlateAction;
import ru.pelraro.ui.fragments.mailbox.priority.ToolbarPlateAction;
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoManager;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.fragments.view.SmartReplyView;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.StorageUtils;
import ru.pelraro.view.dialog.alert.AppAlertDialogBuilder;
import ru.pelraro.widget.toolbar.scroll.ScrollChecker;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements MailAttachAdapter.AttachListener, MailWebView.ActionModeListener, EmailActionPopupWindow.EmailActionListener,
    LoaderManager.LoaderCallbacks<String>, BannersContentListener, MailFooterState.Listener, MailViewImageView, MailboxViewCallbacks,
    FooterViewHolder.Listener, SmartReplyListener.OnSmartReplySelected, MailViewHost, LoadHeaderInfoEvent.Listener, ProgressPlateAction.ProgressPlateHost,
    ContactPlateAction.ContactPlateHost, SearchPlateAction.SearchPlateHost, ToolbarPlateAction.ToolbarPlateHost,
    FolderPlateAction.FolderPlateHost, FlagAction.FlagHost, ThreadPlateAction.ThreadPlateHost, CallbackAction.CallbackHost,
    DatePickerDialogFragment.DatePickerListener, WebEventsInterface.ErrorListener, AmpBridge.Listener, PromoteMenuController.PromoteMenuHost,
    PromoManager.PromoHost, MailContentProvider, MailPlatesPresenter.MailPlateHost, MailPlatesPresenter.PlateViewOwner,
    ReceiptViewDelegate.AttachOwner, MonetaViewDelegate.TransactionCategorySource, AttachmentsGalleryPresenter.GalleryCallback,
    PaymentMethodListener, TotalPriceListener {

    /**
     * No-op listener: every callback is ignored.
     */
    private static class EmptyMailViewListener implements BannersContentListener {

        @Override
        public void onMessageBanners(MailMessageContent mailMessageContent, BannersContent bannersMobHead, BannersContent bannersFooter) {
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

    private static class MessageScrollListener implements ScrollRegistry.OnScrollListener {

        private MailAdBinder.ImpressionTracker scrollHandler;

        MessageScrollListener(MailAdBinder.ImpressionTracker scrollHandler) {
            this.scrollHandler = scrollHandler;
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer view, int x, int y) {
            scrollHandler.onScroll();
            return ScrollRegistry.ListenerState.LISTENING;
        }


    }

    private class AttachClickListener implements View.OnClickListener {

        private final Attach attach;

        AttachClickListener(Attach attach) {
            this.attach = attach;
        }

        @Override
        public void onClick(View v) {
            // A null attach is ignored, so no dialog is shown.
            if (attach != null) {
                showSaveToCloudDialog(attach);
            }
        }
    }

    private class AttachDownloadCallback implements AttachDownloadCallback2 {

        private final String attachName;

        public AttachDownloadCallback(String attachName) {
            this.attachName = attachName;
        }

        @Override
        public void accept(Uri uri) {
            // The event carries the attach name and uri with a fixed file name.
            getEventDispatcher().dispatch(new AttachDownloadEvent(MailViewFragment.this, attachName, uri, "attach.png"));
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
            closeActionMenu();
            openContactActivity(actionItem);
        }
    }

    private class ScrollPositionChecker implements ScrollChecker {

        @Override
        public boolean isScrolledPastToolbar() {
            // With no content shown, the toolbar is treated as scrolled past.
            if (!canShowContent()) {
                return true;
            }
            // Returns false within one toolbar min height of either end. For example, with a 56px
            // min height and a 1000px max scroll, y=30 is at the top, y=950 is at the bottom (944
            // < 950), and y=500 counts as scrolled past.
            return !(isAtTop() || isAtBottom());
        }

        public boolean isAtBottom() {
            return messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext()) < messageContainer.getScrollContainerY();
        }

        public boolean isAtTop() {
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }

        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
        }
    }

    private static class LoadAttachLinksEvent extends FragmentAccessEvent<MailViewFragment, AttachLinksListener> {

        protected LoadAttachLinksEvent(MailViewFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().requestAttachLinks(holder, getOwnerOrThrow().getMailMessageContent(), this);
        }

        @Override
        protected AttachLinksListener getCallHandler(final MailViewFragment owner) {
            return new AttachLinksListener() {
                @Override
                public void onSuccess(List<AttachLink> attachLinks) {
                    // Links are stored before the attach list is refreshed, so the refresh sees
                    // them. Errors are ignored.
                    owner.setAttachLinks(attachLinks);
                    owner.updateAttachesList();
                }

                @Override
                public void onError() {

                }
            };
        }
    }

    private DkimWarningDelegate dkimBannerHelper;
    private MailMessageContent messageContent;
    private HeaderInfo headerInfo;
    private CommonDataManager dataManager;
    private boolean ampMode;
    private AttachClickHolder attachClickHolder = new AttachClickHolder();
    private ScrollChecker scrollChecker;
    private boolean attachmentsHidden;
    private MailWebView webView;
    private MailMessageContainer messageContainer;
    private Map<String, List<String>> extraHeaders = Collections.emptyMap();
    private View emptyStateView;
    private View errorView;
    private View contentView;
    private View bottomSpacer;
    private View adBarView;
    private CheckableImageView flagButton;
    private CheckableImageView flagCheckbox;
    private ViewGroup contentContainer;
    private RecyclerView recyclerView;
    private View actionsView;
    private View footerContainer2;
    private FooterViewHolder<FooterItem> attachmentsHolder;
    private boolean darkModeOn;
    private SmartReplyActionDelegate<MailViewFragment> attachHolderAdapter;

    /**
     * Builds the flag icon from four tinted copies. A StateListDrawable picks the first entry
     * whose states all match, so the checked+enabled entry must come before plain checked, and
     * WILD_CARD must stay last as the fallback for unchecked and disabled.
     */
    public static Drawable createFlagIcon(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // mutate() gives each copy its own state, so tinting one does not recolour other drawables
        // loaded from the same resource.
        Drawable checkedEnabledFlag = context.getDrawable(R.drawable.ic_flag_checked).mutate();
        checkedEnabledFlag.setTint(ContextCompat.getColor(context, R.color.ic_flag));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabledFlag);

        Drawable checkedDisabledFlag = context.getDrawable(R.drawable.ic_flag_checked).mutate();
        checkedDisabledFlag.setTint(ContextCompat.getColor(context, R.color.ic_flag_disabled));
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDisabledFlag);

        Drawable normalEnabledFlag = context.getDrawable(R.drawable.ic_flag_normal).mutate();
        normalEnabledFlag.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalEnabledFlag);

        Drawable normalDisabledFlag = context.getDrawable(R.drawable.ic_flag_normal).mutate();
        normalDisabledFlag.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        stateListDrawable.addState(StateSet.WILD_CARD, normalDisabledFlag);
        return stateListDrawable;
    }

    private void openContactInfo() {
        MailMessageContent mailMessageContent = messageContent;
        // Prefers a header built from the loaded message over the stored headerInfo. Recipients
        // are bound only once the footer container exists.
        bindFromHeader(mailMessageContent != null ? buildHeaderInfo(mailMessageContent) : headerInfo, false);
        if (footerContainer2 != null) {
            bindRecipients();
        }
    }

    private void showContextMenu(WebViewMenu.Builder menuBuilder) {
        BaseDialogFragment dialogFragment = menuBuilder.create();
        dialogFragment.setTargetForResult(this, RequestCode.CONTEXT_MENU);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialogFragment, "CONTEXT_MENU_FRAGMENT");
        // Allows the commit after state has been saved, so no exception is thrown; the dialog may
        // not survive a state restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void unsubscribe() {
        // The footer state is only applied when content is shown and the message has loaded. The
        // bottom offset and the footer are always set, so attachmentsHolder must not be null here.
        if (canShowContent() && getMailMessageContent() != null) {
            getFooterState().apply(getContext(), headerInfo.getFrom(), getContactInfo(), this, attachmentsHolder);
        }
        attachmentsHolder.setBottomOffset(getAdBarHeight());
        messageContainer.setFooter(attachmentsHolder.getFooterView());
    }

    private void deleteMessage() {
        MailsUndoStringProvider mailsUndoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory baseDialogProvider = new WaitForActionDialogComplereFactory();
        EditorFragmentOperation.Builder<RemoveFromTrashOperation> removeFromTrashOperationBuilder = new RemoveFromTrashOperation.Builder();
        removeFromTrashOperationBuilder.setEditorFactory(createEditorFactory());
        removeFromTrashOperationBuilder.setUndoStringProvider(mailsUndoStringProvider);
        removeFromTrashOperationBuilder.setUndoListener(createUndoFabric().getForFolder(-1L));
        removeFromTrashOperationBuilder.setRequestCode(RequestCode.REMOVE_FROM_TRASH_DIALOG);
        removeFromTrashOperationBuilder.setMoveDialogFactory(baseDialogProvider);
        removeFromTrashOperationBuilder.setCallback(getEditCallback());
        removeFromTrashOperationBuilder.setFragmentManager(getActivity().getSupportFragmentManager());
        RemoveFromTrashOperation removeOp = removeFromTrashOperationBuilder.build();
        // Analytics are sent after execute() returns, independent of the outcome of the operation.
        removeOp.execute();
        MailAppDependencies.analytics(getContext()).messageAction("Delete", isThreadEnabled(), getMailItemCategory(), getAccount());
    }

    private MailViewImagePresenter createImagePresenter(MailServerCommand action, MailViewImageView imageView) {
        return new MailViewImagePresenterImpl(action, imageView);
    }

    private NewMailParameters buildNewMailParameters() {
        NewMailParameters.Builder builder = new NewMailParameters.Builder();
        builder.setHeaderInfo(getHeaderInfo());
        return builder.build();
    }

    private boolean isStorageAvailable() {
        return dataManager.runWithParams(ConditionChecker.STORAGE_AVAILABLE, getContext());
    }

    private void sendReadReceipt() {
        attachmentsHidden = true;
        // Marks attachments hidden and stores a setting keyed by message id with the sender as its
        // value.
        dataManager.setStringSetting(messageContent.getId(), messageContent.getFrom());
    }

    private void showSdCardNotReadyDialog() {
        AppAlertDialogBuilder alertBuilder = new AppAlertDialogBuilder(getActivity());
        alertBuilder.setMessage(getString(R.string.mailbox_mailcontent_attach_sd_card_is_not_ready));
        alertBuilder.setTitle(R.string.app_name);
        // The OK button only dismisses the dialog.
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertBuilder.create().show();
    }

    private boolean isDescendantOf(View descendant, ViewGroup ancestor) {
        // Starts at the parent, so a view is never its own descendant. A detached view gives
        // false.
        for (ViewParent parent = descendant.getParent(); parent != null; parent = parent.getParent()) {
            if (parent == ancestor) {
                return true;
            }
        }
        return false;
    }

    private View createSmartReplyView(List<String> suggestedList) {
        View view = getLayoutInflater(null).inflate(R.layout.smart_reply_view, null);
        SmartReplyView smartReplyView = (SmartReplyView) view.findViewById(R.id.smart_reply_recycler_view);
        FlowLayoutManager layoutManager = new FlowLayoutManager();
        layoutManager.setAutoMeasureEnabled(true);
        // Auto-measure lets the FlowLayoutManager size the list to its chips. The view is inflated
        // with no parent.
        smartReplyView.setLayoutManager(layoutManager);
        SmartReplyAdapter smartReplyAdapter = new SmartReplyAdapter(suggestedList, attachHolderAdapter);
        smartReplyView.setAdapter(smartReplyAdapter);

        int horizontalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_horizontal_offset);
        int verticalOffset = getResources().getDimensionPixelOffset(R.dimen.smart_reply_items_vertical_offset);
        // Both offsets come from dimension resources in pixels and are applied as item spacing.
        smartReplyView.addItemDecoration(new GridSpacingDecoration(horizontalOffset, verticalOffset));
        return view;
    }

    private ScrollChecker createLoadObserver() {
        // Lazily creates a single checker and returns the same instance on later calls.
        if (scrollChecker == null) {
            scrollChecker = new ScrollPositionChecker();
        }
        return scrollChecker;
    }

    private boolean canShowUnsubscribe(EditorFactory editorFactory) {
        return dataManager.runWithParams(ConditionChecker.UNSUBSCRIBE_CONFIRM, new ConditionChecker.ContextFlag(getContext(), editorFactory.hasNewsletters()));
    }

    private void showFastReply() {
        // Does nothing unless smart reply is available. The reply targets the header's message id,
        // To and Cc.
        if (isSmartReplyAvailable()) {
            ReplyContainer replyContainer = new ReplyContainer(headerInfo.getMailMessageId(), headerInfo.getTo(), headerInfo.getCc());
            getFastReplyController().forHost(this).show(replyContainer, null);
        }
    }

    private UndoListenerFabric createUndoFabric() {
        return new UndoListenerMailViewFabric();
    }

    private void updateDkimBanner() {
        // No banner is added before the message content loads.
        if (messageContent != null && dkimBannerHelper.shouldShowWarning(messageContent.getDkim())) {
            dkimBannerHelper.addWarningHeader(LayoutInflater.from(getContext()), contentContainer);
        }
    }

    private void retryLoad() {
        // The plural form follows the message's attach count, so loaded content is required.
        final String save_message = getResources().getQuantityString(R.plurals.save_to_cloud_unable_to_upload, getMailMessageContent().getAttachCount());
        SnackbarParams snackbarParams = new SnackbarParams();
        snackbarParams.setMessage(save_message);
        snackbarParams.setAction(getString(R.string.retry), attachClickHolder.getClickListener());
        snackbarParams.setDuration(1500);

        // Activities that implement SnackbarController queue the snackbar. Otherwise it is shown
        // directly on this fragment.
        if (getActivity() instanceof SnackbarController) {
            ((SnackbarController) getActivity()).enqueue(snackbarParams);
        } else {
            MaterialSnackbarController.ofFragment(this).show(snackbarParams);
        }
    }

    private EditorFactory createEditorFactory() {
        // A single-message header edits one thread by its id within the folder ids. Otherwise
        // mails are edited by item category.
        if (isSingleMessageHeader()) {
            EditOperationContextImpl editOperationContext = new EditOperationContextImpl(
                getFolderIds(), isInSearchMode());
            return new EditorFactory.ThreadEditorFactory(new String[]{getThreadId()}, editOperationContext);
        } else {
            EditOperationContextImpl editOperationContext = new EditOperationContextImpl(isInSearchMode());
            return new EditorFactory.MailsEditorFactory(new String[]{getMailId()}, getMailItemCategory(), editOperationContext);
        }
    }

    private boolean isSmartReplyAvailable() {
        // Smart reply is offered only when fast reply is not available, so the two never show
        // together.
        return messageContent != null && messageContent.isSmartReply() && dataManager.runWithParams(ConditionChecker.SMART_REPLY, getAnalyticsContext()) && !isFastReplyAvailable();
    }

    private void moveToBin() {
        MailsUndoStringProvider mailsUndoStringProvider = new MailsUndoStringProvider(1);
        WaitForActionDialogComplereFactory baseDialogProvider = new WaitForActionDialogComplereFactory();
        EditorFragmentOperation.Builder<MoveToTrashOperation> moveToTrashOperationBuilder = new MoveToTrashOperation.Builder();
        moveToTrashOperationBuilder.setUndoStringProvider(mailsUndoStringProvider);
        moveToTrashOperationBuilder.setUndoListener(createUndoFabric().getForFolder(500002L));
        moveToTrashOperationBuilder.setEditorFactory(createEditorFactory());
        moveToTrashOperationBuilder.setCallback(getEditCallback());
        moveToTrashOperationBuilder.setFragmentManager(getActivity().getSupportFragmentManager());
        moveToTrashOperationBuilder.setRequestCode(RequestCode.REMOVE_DIALOG);
        moveToTrashOperationBuilder.setMoveDialogFactory(baseDialogProvider);
        MoveToTrashOperation editorFragmentOperation = moveToTrashOperationBuilder.build();
        // Same order as deleteMessage: the operation is built and executed first, then the action
        // is logged.
        editorFragmentOperation.execute();
        MailAppDependencies.analytics(getContext()).messageAction("MoveToBin", isThreadEnabled(), getMailItemCategory(), getAccount());
    }


    private void showEmptyState() {
        // Only the empty-state view stays visible. Actions, error, content, spacer and ad bar are
        // hidden.
        actionsView.setVisibility(View.GONE);
        emptyStateView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        bottomSpacer.setVisibility(View.GONE);
        adBarView.setVisibility(View.GONE);
    }

    private BaseDialogFragment createConfirmDialog(EditorFactory editorFactory) {
        // The unsubscribe confirmation is used only when both the config flag and the condition
        // check pass. Otherwise the plain edit confirmation is used.
        if (isConfigFlagEnabled() && canShowUnsubscribe(editorFactory)) {
            return OperationConfirmDialog.newInstance(new EditOperationProvider(editorFactory).createUnsubscribeOperation(), getConfiguration().getUnsubscribeDialogTitle(), getConfiguration().getUnsubscribeDialogText());
        } else {
            return EditConfirmDialog.newInstance(editorFactory);
        }
    }

    // True when the account directory exists (or can be created) and has room for the attachment
    public static boolean hasEnoughStorage(String account, AttachInformation attachInformation, Context context) {
        boolean enoughStorage = false;
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        File mailCacheDirectory = directoryRepository.getAccountDirectory(account);

        if (mailCacheDirectory != null) {
            if (mailCacheDirectory.exists() || mailCacheDirectory.mkdirs()) {
                long freeBytes = StorageUtils.getAvailableBytes(mailCacheDirectory);
                // The check is strict, so a file exactly equal to the free space counts as not
                // enough. A null directory, or one that cannot be created, also gives false.
                if (attachInformation.getFileSizeInBytes() < freeBytes) {
                    enoughStorage = true;
                }
            }
        }
        return enoughStorage;
    }

    private void loadAttachLinks() {
        // The event is only dispatched when the message has an attach link group id.
        // messageContent must be loaded.
        if (messageContent.getAttachLinkGroupId() != null) {
            getEventDispatcher().dispatch(new LoadAttachLinksEvent(this));
        }
    }

    @SuppressLint("NewApi")
    private void loadHtmlContent(String htmlContent) {
        // Outside AMP mode the null host is used when the condition or the auth environment asks for it
        boolean displayNullHostWebView = !ampMode
            && (CommonDataManager.from(getContext()).getFeatureChecker().runWithParams(ConditionChecker.NULL_WEBVIEW_HOST)
            || AuthEnvironment.getInstance().isNullHostEnabled());

        String baseHost = "https://" + getString(displayNullHostWebView ? R.string.null_webview_base_host
            : R.string.webview_base_host);
        webView.loadDataWithBaseURL(baseHost, htmlContent, "text/html", "utf-8", null);
        MailboxSyncController syncController = MailboxSyncController.from(getContext());
        // The load trace is stopped before the render trace starts, once the HTML has been handed
        // to the WebView.
        syncController.getLoadTrace().stop();
        syncController.getRenderTrace().start();
    }

    private void handleAmpLoadingError() {
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setMixedContentMode(getMixedContentMode());
            webView.loadUrl("about:blank");
            // AMP mode is cleared before the body is loaded again, so the reload no longer runs in
            // AMP mode. The mixed-content mode is reset and the page is blanked first.
            ampMode = false;
            loadMessageBody();
        }

        // The error is reported even when the WebView is already gone.
        MailAppDependencies.analytics(getAnalyticsContext()).ampLoadingError();
    }

    private void setMenuItemEnabled(Menu menu, int id, boolean isEnabled) {
        MenuItem menuItem = menu.findItem(id);
        // Ids missing from the menu are ignored.
        if (menuItem != null) {
            menuItem.setEnabled(isEnabled);
        }
    }

    private static boolean isAttachFileCached(String path, int borderSize) {
        // An attach counts as cached when an image source can be extracted for the path and border
        // size.
        return extractImageSource(path, borderSize) != null;
    }

    private void setActionsEnabled(boolean isEnabled) {
        // The flag button and the flag checkbox are always enabled and disabled together.
        flagButton.setEnabled(isEnabled);
        flagCheckbox.setEnabled(isEnabled);
    }

    private void archiveMessage() {
        BaseDialogFragment dialogFragment = MoveCompleteDialog.newInstance(500009L, createEditorFactory(), new MailsUndoStringProvider(1), createUndoFabric().getForFolder(500009L));
        dialogFragment.setEntityActionCode(EntityAction.ARCHIVE.getCode(EntityAction.Entity.MAIL));
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // Committed allowing state loss, as in showContextMenu. The same folder id is passed for
        // the move and for its undo listener.
        fragmentTransaction.add(dialogFragment, "MoveCompleteDialog");
        // Analytics are recorded right after the dialog is queued, whether or not the user
        // confirms.
        fragmentTransaction.commitAllowingStateLoss();
        MailAppDependencies.analytics(getContext()).messageAction("Archive", isThreadEnabled(), getMailItemCategory(), getAccount());
    }


    private void openContactActivity(AddressViewModel actionItem) {
        // Name, email, full RFC 822 token and mute flag are passed to the contact screen. The
        // result comes back under CONTACT_INFO.
        ContactInfo contactInfo = new ContactInfo(actionItem.getName(), actionItem.getEmail());
        contactInfo.setFull(actionItem.getRfc822Token());
        contactInfo.setMuted(actionItem.isMuted());
        Intent intent = new Intent(getActivity(), ContactActivity.class);
        intent.putExtra("contactInfo", contactInfo);
        intent.putExtra("from", "MailView");
        startActivityWithRequestCode(intent, RequestCode.CONTACT_INFO);
    }

    private MailAdBinder.AdSurface addExtraHeaders(MailAdBinder.AdSurface adSurface) {
        // Copies every extra header onto the surface. With the default empty map nothing is added.
        // The same surface is returned.
        for (Map.Entry<String, List<String>> extraHeader : extraHeaders.entrySet()) {
            adSurface.addHeader(extraHeader.getKey(), extraHeader.getValue());
        }
        return adSurface;
    }

    private void removeFragmentByTag(String tag) {
        Fragment fragment = null;

        // The fragment manager is only queried while this fragment is added. Otherwise nothing is
        // removed.
        if (isAdded()) {
            fragment = getFragmentManager().findFragmentByTag(tag);
        }

        if (fragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            // Runs the removal immediately, so the tag is free before this method returns.
            getFragmentManager().executePendingTransactions();
        }
    }

    private SmartReplyFragmentParams buildSmartReplyParams(boolean anotherEmailOpened) {
        return new SmartReplyFragmentParams.Builder()
            .setHasSmartReply(isSmartReplyEnabled())
            .setBeenViewedSmartReply(isSmartReplyShown())
            .setIsLaunchFromSmartReply(anotherEmailOpened)
            .setHasStageSmartReply(isSmartReplyActive())
            .setIsDefault(canShowAdsBanner())
            .build();
    }

    /**
     * Same four-state layout and ordering rules as createFlagIcon: the most specific state set
     * comes first and WILD_CARD comes last.
     */
    public static Drawable createUnreadIcon(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        Drawable checkedEnabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_checked).mutate();
        checkedEnabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary));
        stateListDrawable.addState(new int[] {android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnabledUnreadDrawable);

        Drawable checkedDisabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_checked).mutate();
        checkedDisabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.contrast_primary_disabled));
        stateListDrawable.addState(new int[] {android.R.attr.state_checked}, checkedDisabledUnreadDrawable);

        Drawable normalEnabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_normal).mutate();
        normalEnabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary));
        stateListDrawable.addState(new int[] {android.R.attr.state_enabled}, normalEnabledUnreadDrawable);

        Drawable normalDisabledUnreadDrawable = context.getDrawable(R.drawable.ic_unread_normal).mutate();
        normalDisabledUnreadDrawable.setTint(ContextCompat.getColor(context, R.color.icon_secondary_disabled));
        stateListDrawable.addState(StateSet.WILD_CARD, normalDisabledUnreadDrawable);
        return stateListDrawable;
    }

    private void requestMessageAd() {
        ((MailApplication) getAnalyticsContext()).getDataManager().getAdsManager().forLocation(AdLocation.Type.MESSAGE).preload();
    }

}
