package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.util.Pair;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.DataManagerAccess;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.event.LoadHeaderInfoEvent;
import ru.pelraro.logic.plates.MuteNotificationPlateController;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.AttachIntentBuilder;
import ru.pelraro.ui.attachmentsgallery.intent.AdaptiveSaver;
import ru.pelraro.ui.attachmentsgallery.intent.GalleryCallback;
import ru.pelraro.ui.datepicker.DatePickerController;
import ru.pelraro.ui.fragments.AbstractWebViewHandlerFragment;
import ru.pelraro.ui.fragments.adapter.MailItemsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyController;
import ru.pelraro.ui.fragments.mailbox.plates.PlateController;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaPlateController;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptPlateController;
import ru.pelraro.ui.fragments.mailbox.priority.ActionBlock;
import ru.pelraro.ui.fragments.mailbox.priority.AttachBlock;
import ru.pelraro.ui.fragments.mailbox.priority.ButtonBlock;
import ru.pelraro.ui.fragments.mailbox.priority.DetailsBlock;
import ru.pelraro.ui.fragments.mailbox.priority.EventBlock;
import ru.pelraro.ui.fragments.mailbox.priority.FooterBlock;
import ru.pelraro.ui.fragments.mailbox.priority.ImageBlock;
import ru.pelraro.ui.fragments.mailbox.priority.PriorityDispatcher;
import ru.pelraro.ui.fragments.mailbox.priority.TextBlock;
import ru.pelraro.ui.fragments.mailbox.promodialog.PromoDialogController;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.EmailActionPopupWindow;
import ru.pelraro.ui.readmail.ReadMailPresenter;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.view.dialog.alert.AppAlertDialogBuilder;
import ru.pelraro.uikit.view.ViewController;
import ru.pelraro.util.CloudUtils;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.print.HostWebViewClient;
import ru.pelraro.view.letterview.LetterView;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
public class MailViewFragment extends AbstractWebViewHandlerFragment implements MailItemsAdapter.Listener,
        MailWebView.ActionModeListener, EmailActionPopupWindow.ActionListener, LoaderManager.LoaderCallbacks<String>,
        BannersContentListener, MailFooterState.Callback,
        MessageContentHolder, MailViewHost, MailViewDelegate.Listener, FastReplyController.Listener, MailContentHost,
        LoadHeaderInfoEvent.Callback, ActionBlock.Listener, TextBlock.Listener, EventBlock.Listener,
        AttachBlock.Listener, DetailsBlock.Listener, FooterBlock.Listener,
        ImageBlock.Listener, ButtonBlock.Listener, DatePickerController.OnDateSetListener,
        WebEventsInterface.Callback, AmpBridge.Callback, MailViewTracker.Listener, PromoDialogController.Listener,
        MailViewInteraction,
        PlateController.Listener, PlateController.Callback,
        ReceiptPlateController.Listener, MonetaPlateController.Listener,
        GalleryCallback, ru.pelraro.googlepay.ui.bottomsheet.paymentmethod.PaymentMethodListener,
        ru.pelraro.googlepay.ui.bottomsheet.totalprice.TotalPriceListener {

    private Collection<AttachCloudStock> attachCloudStocks;
    private RecyclerView recyclerView;
    private String fromAddress;
    private LetterView letterView;
    private MuteNotificationPlateController plateManager;
    private View contentView;
    private ReadMailPresenter mailPresenter;
    private LinearLayout headerLayout;
    private TextView dateView;
    private MailApplication application;
    private MailMessageContent messageContent;
    private ViewController viewController;
    private Collection<Attach> attaches;
    private Collection<AttachCloud> cloudAttaches;
    private AttachInformation pendingAttachInformation = null;
    private AttachTarget attachTarget = new AttachTarget();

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

    static class LoadBannersEvent extends FragmentAccessEvent<MailViewFragment, AccessCallHandler> implements AdsManager.ContentCallback {

        /**
         * These events are Serializable, so this ID must stay stable for stored instances to be
         * read back.
         */
        private static final long serialVersionUID = -3633705376646411478L;

        private final String mParticipants;

        LoadBannersEvent(MailViewFragment fragment, String participants) {
            super(fragment);
            mParticipants = participants;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            BannersAdvertisingContentInfo limitedInfo = new BannersAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.MESSAGE))
                                                                .withParticipants(mParticipants);
            // This request skips the pin, data manager, authorization and all-folders checks. It
            // only carries the message ad location and the participants.
            getDataManagerOrThrow().getAdsManager().createContentInfoLoader(limitedInfo)
                    .withListener(this)
                    .skipPinAccessCheck()
                    .withoutDataManagerCheck()
                    .withoutAuthorizedAccessCheck()
                    .withoutAllFoldersAccessCheck()
                    .load();
            // The event completes as soon as the request is started, without waiting for the
            // listener. The result can therefore arrive after the fragment is gone, which
            // onSuccess checks for.
            onEventComplete();
        }

        @Override
        public void onSuccess(AdvertisingContent<?> advertisingContent) {
            MailViewFragment fragment = getOwner();
            // The owner may be null or detached by the time the ad arrives. In that case the
            // banner is dropped.
            if (fragment != null && fragment.isAdded()) {
                fragment.showAdBanner((BannersContent) advertisingContent);
            }
        }

        @Override
        public void onError() {
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }

    private static class ChooseSaveLocationEvent extends WriteExternalStoragePermissionCheckEvent<MailViewFragment, AccessCallHandler> {

        private static final long serialVersionUID = -7373053558497504154L;
        private final String mFullname;
        private final String mMimeType;

        ChooseSaveLocationEvent(MailViewFragment fragment, String fullName, String mimeType) {
            super(fragment);
            mFullname = fullName;
            mMimeType = mimeType;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            super.access(holder);
            MailViewFragment owner = getOwnerOrThrow();
            Context context = owner.getContext();
            // Without a context, the event completes without opening the save picker.
            if (context == null) {
                onEventComplete();
                return;
            }
            owner.startForResult(new AdaptiveSaver().createSaveIntent(context, mMimeType, mFullname),
                    RequestCode.SAVE_ATTACHMENT);
            owner.getActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * Holds what to do with an attachment once the place to save it is known.
     */
    private class AttachTarget {

        private AttachDownloadCallback2 callback;

        /**
         * Only one pending action is kept, and the later of setAttachInformation and setAttachUrl
         * wins.
         */
        void setAttachInformation(AttachInformation information) {
            callback = new SaveAttachAction(information);
        }

        void setAttachUrl(String attachUrl) {
            callback = new DownloadAttachAction(attachUrl);
        }

        void onUriSelected(Uri uri) {
            // Reads the field once, so the null check and the call act on the same callback.
            AttachDownloadCallback2 current = callback;
            if (current != null) {
                current.accept(uri);
            }
        }
    }

    private class SaveAttachAction implements AttachDownloadCallback2 {

        private final AttachInformation attachInformation;

        SaveAttachAction(AttachInformation attachInformation) {
            this.attachInformation = attachInformation;
        }

        @Override
        public void accept(Uri attachUri) {
            getEventDispatcher().dispatch(new ShareAttachesEvent(MailViewFragment.this, attachInformation,
                    messageContent.getId(), fromAddress, attachUri));
        }
    }

    private class DownloadAttachAction implements AttachDownloadCallback2 {

        private final String attachUrl;

        public DownloadAttachAction(String attachUrl) {
            this.attachUrl = attachUrl;
        }

        @Override
        public void accept(Uri attachUri) {
            // Every URL download is saved under the same fixed name, "attach.png".
            getEventDispatcher().dispatch(new AttachDownloadEvent(MailViewFragment.this, attachUrl, attachUri, "attach.png"));
        }
    }

    private interface AttachDownloadCallback2 {
        void accept(Uri attachUri);
    }

    /**
     * A listener with no behavior, for places that need a BannersContentListener but should ignore
     * banner events.
     */
    private static class EmptyMailViewListener implements BannersContentListener {

        @Override
        public void onMessageBanners(MailMessageContent messageContent, BannersContent mailBannerInfo, BannersContent mailSideBanner) {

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

    private static class AdBannerHolder {
        private final PublisherAdView adView;
        private final ViewGroup container;

        AdBannerHolder(Context context, PublisherAdView adView) {
            this.adView = adView;
            LayoutInflater inflater = LayoutInflater.from(context);
            // The container is inflated without a parent, and the ad view gets its own FrameLayout
            // params: full width and wrapped height.
            container = (ViewGroup) inflater.inflate(R.layout.google_dfp_banner_container, null);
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

    /**
     * Aware of attach information
     */
    private static class ShareAttachesEvent extends SaveAllAttachesEvent<MailViewFragment> {

        private static final long serialVersionUID = -1956297044501022950L;
        private String mMimeType;
        private AttachAction mAction = AttachAction.NONE;

        public ShareAttachesEvent(MailViewFragment fragment, AttachInformation info, String messageId, String from, Uri folder) {
            // Always one attach per event, so fileMap is expected to hold a single file.
            super(fragment, Collections.singletonList(info), messageId, from, folder);
            mMimeType = info.getContentType();
        }

        private File getFirstFile(Map<String, File> fileMap) {
            // Takes whichever file the map yields first, which is only meaningful because the
            // event is built from a single attach. On an empty map, next() throws
            // NoSuchElementException.
            return fileMap.values().iterator().next();
        }

        public void setAction(AttachAction action) {
            mAction = action;
        }

        @Override
        public void onSuccessComplete(MailViewFragment owner, Uri attachDirectory, Map<String, File> fileMap) {
            File uriFile = getFirstFile(fileMap);
            AttachIntentBuilder intentBuilder = new AttachIntentBuilder(owner.getActivity(), mMimeType);
            owner.openIntentSafely(mAction.perform(intentBuilder, MailFileProvider.getUri(getAppContext(), uriFile)));
        }
    }

    private static class ShowAttachDialogEvent extends FragmentAccessEvent<MailViewFragment, AccessCallHandler> {

        private static final long serialVersionUID = -3284947406300668210L;
        private final AttachInformation mAttachInformation;

        ShowAttachDialogEvent(MailViewFragment messageFragment, AttachInformation info) {
            super(messageFragment);
            mAttachInformation = info;
        }

        private Runnable[] createActions(MailViewFragment fragment) {
            final MailViewFragment mailViewFragment = fragment;
            Runnable[] actions = {
                new Runnable() {
                    @Override
                    public void run() {
                        Uri downloads = null;
                        Context context = mailViewFragment.getContext();
                        if (context == null) {
                            return;
                        }
                        downloads = DownloadUris.getDownloadsUri(context);
                        mailViewFragment.getEventDispatcher().dispatch(new ShareAttachesEvent(mailViewFragment, mAttachInformation, mailViewFragment.messageContent.getId(), mailViewFragment.fromAddress, downloads));
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Remembers the attach so that onUriSelected can save it once the user has
                        // picked a location.
                        mailViewFragment.attachTarget.setAttachInformation(mAttachInformation);
                        mailViewFragment.openImageAttach(mAttachInformation.getFullName(), mAttachInformation.getContentType());
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ShareAttachesEvent shareAttachesEvent = new ShareAttachesEvent(mailViewFragment, mAttachInformation,
                                mailViewFragment.messageContent.getId(), mailViewFragment.messageContent.getFrom(), null);
                        shareAttachesEvent.setAction(AttachAction.SHARE);
                        mailViewFragment.getEventDispatcher().dispatch(shareAttachesEvent);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        ShareAttachesEvent openAttachesEvent = new ShareAttachesEvent(mailViewFragment, mAttachInformation,
                                mailViewFragment.messageContent.getId(), mailViewFragment.messageContent.getFrom(), null);
                        openAttachesEvent.setAction(AttachAction.OPEN);
                        mailViewFragment.getEventDispatcher().dispatch(openAttachesEvent);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        // Reached only through the fifth dialog item, which getItemNames adds only
                        // when mAttachInformation is an Attach.
                        mailViewFragment.showSaveToCloudDialog((Attach) mAttachInformation);
                    }
                }
            };
            return actions;
        }

        private String[] getItemNames(MailViewFragment messageFragment, DataManager dataManager) {
            List<String> allowed = new ArrayList<>(Arrays.asList(messageFragment.getString(R.string.save),
                    messageFragment.getString(R.string.save_to),
                    messageFragment.getString(R.string.share_title),
                    messageFragment.getString(R.string.open_in_title)));
            // The cloud entry needs all three conditions. The instanceof check is what keeps the
            // (Attach) cast in the fifth action from failing.
            if(CloudUtils.isCloudEnabled() && dataManager.checkCondition(ConditionChecker.SAVE_TO_CLOUD) && mAttachInformation instanceof Attach) {
                allowed.add(messageFragment.getResources().getQuantityString(R.plurals.save_attachments_to_cloud, 1));
            }
            // Converts to an array of the same length as the list, so the names line up with the
            // first entries of the actions array.
            String[] s = new String[allowed.size()];
            return allowed.toArray(s);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // The dialog is built from the owner and data manager available now. getOwnerOrThrow
            // fails the access if the fragment is gone.
            String[] names = getItemNames(getOwnerOrThrow(), getDataManagerOrThrow());
            final Runnable[] actions = createActions(getOwnerOrThrow());
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(getOwnerOrThrow().getActivity());
            builder.setTitle(mAttachInformation.getFullName());
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Picks the action by position, so the order of names from getItemNames must
                    // match the order of createActions. The actions array always has five entries,
                    // but the fifth name is only added when saving to the cloud is allowed, so
                    // that action can only be reached when its name is shown.
                    actions[which].run();
                }
            });
            builder.show();
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * Respond for event of download of attach
     */
    private static class AttachDownloadEvent extends DownloadAttachByUrlEvent<MailViewFragment> {

        private static final long serialVersionUID = 858991321681457914L;

        private AttachAction mAction = AttachAction.NONE;

        AttachDownloadEvent(MailViewFragment messageFragment, String attachUrl, Uri dirUri, String systemFileName) {
            super(messageFragment, messageFragment.getHeaderInfo().getAccountName(), attachUrl, dirUri, systemFileName);
        }

        void setAction(AttachAction action) {
            mAction = action;
        }

        @Override
        void onSuccess(final MailViewFragment fragment, String url, Uri systemFileUri) {
            AttachIntentBuilder imageIntent = new AttachIntentBuilder(fragment.getActivity(), "image/*");
            fragment.openIntentSafely(mAction.perform(imageIntent, systemFileUri));
        }
    }

    /**
     * Actions to do with downloaded attach.
     */
    private static enum AttachAction {

        NONE {
            @Override
            Intent perform(AttachIntentBuilder intentBuilder, Uri uri) {
                // With NONE, a null intent is passed on to openIntentSafely. This is the default
                // when no action is set, as for a plain save.
                return null;
            }
        },
        SHARE {
            @Override
            Intent perform(AttachIntentBuilder intentBuilder, Uri uri) {
                return intentBuilder.createShareIntent(uri);
            }
        },
        OPEN {
            @Override
            Intent perform(AttachIntentBuilder intentBuilder, Uri uri) {
                return intentBuilder.createOpenIntent(uri);
            }
        };

        abstract Intent perform(AttachIntentBuilder intentBuilder, Uri uri);
    }
    public enum State {

        INITIALIZATION_STARTED {
            @Override
            void apply(MailViewFragment fragment) {

            }
        },

        INITIALIZATION_FINISHED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideLoadingView();
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                super.onViewCreated(fragment);
                // The message is loaded only on a fresh start, meaning there is no pending state
                // and no content yet. This avoids a second load after the view is recreated.
                if (fragment.previousState == null && fragment.messageContent == null) {
                    fragment.loadMessage(false);
                    fragment.setActionsEnabled(fragment.headerInfo.isComparableWithMailMessage());
                }
            }
        },

        INITIALIZATION_ERROR {

            // This state replaces all lifecycle hooks with logging only. After an initialization
            // error, the views are not initialized, the web view is not paused or resumed, and
            // pending states are ignored.
            @Override
            public void onPause(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onPause");
            }

            @Override
            public void onResume(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onResume");
            }

            @Override
            public void onViewCreated(MailViewFragment fragment) {
                LOG.d("INITIALIZATION_ERROR, onViewCreated");
            }

            @Override
            public void applyPendingState(MailViewFragment fragment, State state) {
                LOG.d("INITIALIZATION_ERROR, applyPendingState");
            }

            @Override
            void apply(MailViewFragment fragment) {

            }
        },

        LOADING_CONTENT {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.hideLoadingView();
                fragment.showEmptyState();
            }
        },

        LOADED_CONTENT_OK {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showEmptyState();
                // Content that belongs to a different message than the header is dropped and
                // reported to analytics, so that the wrong letter is not rendered.
                if (fragment.messageContent != null && !fragment.messageContent.getId().equals(fragment.headerInfo.getMailMessageId())) {
                    MailAppDependencies.analytics(fragment.getContext()).onMailViewSettingContentNull();
                    fragment.messageContent = null;
                }
                fragment.headerLayout.setVisibility(View.VISIBLE);
                fragment.updateDkimBanner();
                fragment.hideLoadingView();
                fragment.onMessageLoaded();
                fragment.unsubscribe();
                LoadSenderInfoEvent senderInfoEvent = new LoadSenderInfoEvent(fragment);
                fragment.getEventDispatcher().enqueue(senderInfoEvent);
                fragment.mailPresenter.onMessageShown(fragment.headerInfo.getMailMessageId());
                fragment.encryptToggle.setEnabled(true);
                fragment.showFastReply();
                PriorityDispatcher.attach(fragment.buildAttachHandlers());
                // This state always moves straight on to RENDERED once the loaded message is
                // shown.
                fragment.applyState(RENDERED);
            }
        },

        RENDERED {
            @Override
            void apply(MailViewFragment fragment) {

            }
        },

        LOAD_ERROR {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showMessageUi(fragment.isRead);
            }
        },

        ACCESS_DENIED {
            @Override
            void apply(MailViewFragment fragment) {
                fragment.showProtectedFolderMessage();
            }
        };

        abstract void apply(MailViewFragment fragment);

        /**
         * A state requested while the fragment is not resumed is not applied. It is stored in
         * previousState, and only the latest request is kept.
         */
        public void applyPendingState(MailViewFragment fragment, State state) {
            if (fragment.isResumed()) {
                fragment.applyState(state);
            } else {
                fragment.previousState = state;
            }
        }

        public void onPause(MailViewFragment fragment) {
            fragment.webView.onPause();
        }

        public void onResume(MailViewFragment fragment) {
            fragment.requestFolderContent();
            fragment.setupToolbar();
            if (fragment.messageContent != null) {
                // The web view is resumed only when there is message content to show.
                fragment.webView.onResume();
            }
            fragment.mailPresenter.onResume();
        }

        public void onViewCreated(MailViewFragment fragment) {
            fragment.initViews();
            fragment.dataManager.registerObserver(fragment.moneyObserver);
            if (fragment.messageContent != null) {
                // Content that is already present skips loading and goes directly to
                // LOADED_CONTENT_OK.
                fragment.requestState(LOADED_CONTENT_OK);
            }
            fragment.onViewsReady();
        }
    }

    private static class DownloadToDirectoryEvent extends WriteExternalStoragePermissionCheckEvent<MailViewFragment, DataManager.ContentReceiver> {

        private static final long serialVersionUID = -1655525513876400454L;

        private final String mMessageId;
        private final long mFolderId;

        protected DownloadToDirectoryEvent(MailViewFragment resource, String messageId, long folderId) {
            super(resource);
            mMessageId = messageId;
            mFolderId = folderId;
        }

        private boolean isExistingDirectory(File dir) {
            return dir.exists() && dir.isDirectory();
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            super.access(holder);
            DirectoryRepository directoryRepository = DirectoryRepository.from(getAppContextOrThrow());
            File dir = directoryRepository.getDownloadDirectory();
            // The directory is created only when it is not an existing directory. A plain file at
            // that path makes mkdir fail.
            if (!isExistingDirectory(dir)) {
                // mkdir creates only the last path segment. If a parent directory is missing,
                // creation fails and the check below reports an error.
                if (!dir.mkdir()) {
                    LOG.w("Cant create directory " + dir);
                }
            }
            // The directory is checked again because mkdir may fail or race. The message is loaded
            // only when the directory really exists.
            if(isExistingDirectory(dir)){
                getDataManagerOrThrow().loadMessageContent(holder, mMessageId, mFolderId, this);
            } else {
                String sdPath = dir.getAbsolutePath();
                LOG.e(sdPath + " - directory not exist");
                String message = getAppContextOrThrow().getString(R.string.directory_not_exist, sdPath);
                ToastFeedback.from(getAppContextOrThrow()).builder().text(message).error().show();
                // When the directory is missing, the event completes after the toast and no
                // content is loaded.
                onEventComplete();
            }
        }

        @Override
        protected DataManager.ContentReceiver getCallHandler(final MailViewFragment fragment) {
            return new DataManager.ContentReceiver() {
                @Override
                public void onContentLoaded(MailMessageContent messageContent) {
                    new HostWebViewClient(getAppContext(), messageContent).start(fragment.presenter);
                }
            };
        }
    }

    private static class CheckFolderAccessEvent extends FragmentAccessEvent<MailViewFragment, AccessCallHandler> {

        private final long mFolderId;

        protected CheckFolderAccessEvent(MailViewFragment resource, long folderId) {
            super(resource);
            mFolderId = folderId;
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            try {
                new AccessCheckedAction<>(getOwnerOrThrow().getActivity(), getDataManagerOrThrow())
                        .skipPinAccessCheck()
                        .withoutAuthorizedAccessCheck()
                        .withFolderAccessCheck(mFolderId).performChecks();
                onEventComplete();
            } catch (DataManagerAccess.DataManagerNotReadyException e) {
                throw e;
            } catch (AccessibilityException e) {
                // Any other failed folder check shows the protected folder message instead of the
                // letter.
                getOwnerOrThrow().requestState(State.ACCESS_DENIED);
                onEventComplete();
            }
        }

        @Override
        protected AccessCallHandler getCallHandler(MailViewFragment fragment) {
            return new AccessCallHandler();
        }
    }

    static class FlagLogEvaluator implements LogEvaluator<String> {

        private Pair<Boolean, String> statusPair;

        private boolean flagged;

        public FlagLogEvaluator(Pair<Boolean, String> statusPair) {
            this.statusPair = statusPair;
        }

        public boolean isFlagged() {
            return flagged;
        }

        @Override
        public String evaluate(String s) {
            // Once the flag is set it stays set, because evaluate never clears it. The input
            // string is ignored and the stored text is returned.
            if (statusPair.first) {
                flagged = true;
            }
            return statusPair.second;
        }
    }

    private static class LoadSenderInfoEvent extends FragmentAccessEvent<MailViewFragment, DataManager.BooleanListener> {

        private static final long serialVersionUID = 7225124376663981031L;

        protected LoadSenderInfoEvent(MailViewFragment resource) {
            super(resource);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            MailViewFragment owner = getOwnerOrThrow();
            // Without loaded content there is no sender to check, so the event completes at once.
            if (owner.getMailMessageContent() != null) {
                getDataManagerOrThrow().checkContact(owner.getMailMessageContent().getFrom(), this);
            } else {
                onEventComplete();
            }
        }

        @Override
        protected DataManager.BooleanListener getCallHandler(final MailViewFragment fragment) {
            return new DataManager.BooleanListener() {
                @Override
                public void onResult(boolean b) {
                    // The view is refreshed only when the contact state actually changes, so a
                    // repeated result causes no extra unsubscribe.
                    if (fragment.addContactPending != b) {
                        fragment.addContactPending = b;
                        fragment.unsubscribe();
                    }
                }
            };
        }
    }
}
