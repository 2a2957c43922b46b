/*
 * Lets the user change the first name, last name and avatar of mail accounts from a list screen.
 * Each user action becomes a serializable event passed to getAccessProcessor(). The event's
 * access() does the work through the data manager, and its call handler sends server results back
 * into the fragment's private callbacks. An avatar change runs from the source chooser, to a
 * camera, gallery or share result, to the crop activity, to an upload with a progress popup, all
 * joined through onActivityResult. Name edits from ChangeNameDialog are written to account user
 * data before being sent to the server.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.EmailDomainUtils;
import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.ConditionChecker;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.MailContentManager.AvatarListener;
import ru.pelraro.logic.content.MailContentManager.CompletionListener;
import ru.pelraro.logic.content.MailContentManager.ErrorSuccessListener;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.share.attach.ShareParserFactory;
import ru.pelraro.mailbox.cmd.DebugInfoCommand;
import ru.pelraro.registration.validator.NameValidator;
import ru.pelraro.registration.validator.SurnameValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.QueuedSnackBarUpdater;
import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.CropAvatarActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ChangeNameDialog;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.ui.fragments.mailbox.WriteExternalStoragePermissionCheckEvent;
import ru.pelraro.utils.UriUtils;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper;
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator;
import ru.pelraro.ui.settings.ChooseAccountActivity;
import ru.pelraro.ui.snackbar.SnackbarPresenter;
import ru.pelraro.util.feedback.FeedbackService;
import ru.pelraro.util.feedback.ToastFeedback;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.utils.ResourceProvider;
import ru.pelraro.utils.ResourceProviders;
import ru.pelraro.utils.resize.FileInputStreamWrapper;
import ru.pelraro.utils.resize.InputStreamWrapper;
import ru.pelraro.utils.resize.UriInputStreamWrapper;
import ru.pelraro.utils.safeutils.SafePackageManager;
import ru.pelraro.ui.bottomsheet2.ProgressDialog;
import ru.pelraro.widget.ItemListPopupWindow;

/**
 * Debug-level logging is configured for this class under its own tag.
 */
@LogConfig(logLevel = Level.D, logTag = "AccountAvatarAndNameFragment")
public class AccountAvatarAndNameFragment extends BaseMailFragment implements AvatarSourceListener, SnackbarController {
    private static final Log LOG = Log.getLog(AccountAvatarAndNameFragment.class);

    /**
     * Reads and writes per-account user data, where the first and last names are kept under fixed
     * keys; assigned in onCreate.
     */
    private AccountManagerWrapper authenticator;
    /**
     * Source of profiles and of the server operations the events call; assigned in onCreate.
     */
    protected CommonDataManager dataManager;

    /**
     * Backs the accounts ListView; refreshAccountsList redraws it after uploads, name changes and
     * profile syncs.
     */
    private AccountAvatarsAdapter accountsAdapter;

    /**
     * Path the camera writes to, received through setPhotoFilePath and read when the TAKE_PHOTO
     * result arrives; saved in onSaveInstanceState so a recreated fragment still knows it.
     */
    private String photoFilePath;

    /**
     * Profile whose avatar is being changed, set when a source is chosen; sendAvatar and getDomain
     * read its login, and it is saved across recreation.
     */
    private MailboxProfile profile;
    /**
     * Created in onCreateView, so the SnackbarController methods below work only once the view
     * exists.
     */
    private QueuedSnackBarUpdater snackbarHandler;

    /**
     * At most one upload progress popup at a time; null when none is shown.
     */
    protected ProgressDialog progressDialog;

    /**
     * Opens the crop screen for an image stream once access is granted; the crop result comes back
     * as CROP_AVATAR.
     */
    private static class CropAvatarEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, AccessCallHandler> {

        private static final long serialVersionUID = 726511433465721411L;
        InputStreamWrapper streamWrapper;

        protected CropAvatarEvent(AccountAvatarAndNameFragment fragment, InputStreamWrapper streamWrapper) {
            super(fragment);
            this.streamWrapper = streamWrapper;
        }

        private void startCropActivity(InputStreamWrapper streamWrapper, AccountAvatarAndNameFragment owner) {
            Intent intent = new Intent(owner.getActivity(), CropAvatarActivity.class);
            intent.putExtra("extra_input_stream_wrapper", streamWrapper);
            owner.startActivityForResult(intent, RequestCode.CROP_AVATAR);
        }

        @Override
        public void access(AccessCallBackHolder requestAccess) throws AccessibilityException {
            // If checkAccess throws, the crop activity is not started and onEventComplete is not
            // reached.
            getDataManagerOrThrow().checkAccess();
            startCropActivity(streamWrapper, getOwnerOrThrow());
            // Marks the event done right after launching; the crop outcome is handled separately
            // in onActivityResult.
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AccountAvatarAndNameFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * Uploads the cropped image for one login and reports progress and the outcome back to
     * whichever fragment instance is attached.
     */
    private static class SendAvatarEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, AvatarListener> {

        private static final long serialVersionUID = 4584502788038919899L;
        /**
         * Created with the event and attached and detached together with it, so progress updates
         * follow the current fragment instance.
         */
        private final AvatarProgressHandler mProgressHandler;
        private final String mLogin;
        private final String mFilePath;

        protected SendAvatarEvent(AccountAvatarAndNameFragment fragment, String login, String filePath) {
            super(fragment);
            mProgressHandler = new AvatarProgressHandler(fragment);
            mLogin = login;
            mFilePath = filePath;
        }

        @Override
        public void access(AccessCallBackHolder requestAccess) throws AccessibilityException {
            // The returned command is kept only so that the progress popup can cancel the upload.
            DebugInfoCommand command = getDataManagerOrThrow().uploadAvatar(mFilePath, requestAccess, mLogin, mProgressHandler, this);
            AccountAvatarAndNameFragment owner = getOwnerOrThrow();
            owner.showSendingProgress(owner.getResources().getText(R.string.mailbox_sending_avatar), command);
        }

        @Override
        public void onDetach() {
            super.onDetach();
            mProgressHandler.onDetach();
        }

        @Override
        public void onAttach(AccountAvatarAndNameFragment fragment) {
            super.onAttach(fragment);
            mProgressHandler.onAttach(fragment);
        }

        /**
         * Every failure path closes the progress popup before showing feedback; success leaves
         * that to onAvatarUploaded, which also dismisses it.
         */
        @Override
        protected AvatarListener getCallHandler(final AccountAvatarAndNameFragment fragment) {
            return new AvatarListener() {
                @Override
                public void onTimeout(String errorCode) {
                    fragment.dismissProgressDialog();
                    fragment.onAvatarTimeout(errorCode);
                }

                @Override
                public void onChangeAvatarError(ChangeAvatarError errorCode) {
                    fragment.dismissProgressDialog();
                    fragment.onAvatarChangeError(errorCode);
                }

                @Override
                public void onError(String errorCode) {
                    fragment.dismissProgressDialog();
                    fragment.onAvatarError(errorCode);
                }

                @Override
                public void onSuccess() {
                    fragment.onAvatarUploaded();
                }
            };
        }
    }

    /**
     * Runs the chosen photo action, such as the camera or gallery, for the owning fragment.
     */
    private static class TakePhotoEvent extends WriteExternalStoragePermissionCheckEvent<AccountAvatarAndNameFragment, AccessCallHandler> {

        private ChoosePhotoActions mAction;

        protected TakePhotoEvent(AccountAvatarAndNameFragment fragment, ChoosePhotoActions action) {
            super(fragment);
            mAction = action;
        }

        @Override
        public void access(AccessCallBackHolder requestAccess) throws AccessibilityException {
            // Passes the owning fragment as both arguments; results come back through
            // onActivityResult and setPhotoFilePath.
            mAction.takePhoto(getOwnerOrThrow(), getOwnerOrThrow());
            onEventComplete();
        }

        @Override
        protected AccessCallHandler getCallHandler(AccountAvatarAndNameFragment fragment) {
            return new AccessCallHandler();
        }
    }

    /**
     * Sends both names for one login through updateAccountInfo. A server error restores the previous
     * names, which were stored locally before this event was queued.
     */
    private static class UpdateAccountInfoEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, ErrorSuccessListener> {

        private static final long serialVersionUID = 158913435985876474L;
        private final AccountInfo mAccountInfo;

        protected UpdateAccountInfoEvent(AccountAvatarAndNameFragment fragment, AccountInfo info) {
            super(fragment);
            mAccountInfo = info;
        }

        @Override
        public void access(AccessCallBackHolder requestAccess) throws AccessibilityException {
            getDataManagerOrThrow().updateAccountInfo(mAccountInfo.getLogin(), requestAccess, mAccountInfo.getFirstName(), mAccountInfo.getLastName(),
                    this);
        }

        @Override
        protected ErrorSuccessListener getCallHandler(final AccountAvatarAndNameFragment fragment) {
            return new ErrorSuccessListener() {
                @Override
                public void onError(String errorCode) {
                    // The domain comes from the event's own login rather than the fragment's
                    // profile field, which tracks the avatar flow.
                    fragment.onNameChangeError(mAccountInfo, errorCode, fragment.getLoginDomain(mAccountInfo));
                }

                @Override
                public void onSuccess() {
                    fragment.onNameChangeSuccess(mAccountInfo);
                }
            };
        }
    }

    /**
     * Refreshes only the profiles whose mailbox context reports NEEDS_REFRESH. Each completed
     * refresh redraws the account list. If no profile needs a refresh, no callback fires.
     */
    private static class SyncProfilesEvent extends FragmentAccessEvent<AccountAvatarAndNameFragment, CompletionListener> {

        private static final long serialVersionUID = -3389445571407097832L;

        protected SyncProfilesEvent(AccountAvatarAndNameFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder requestAccess) throws AccessibilityException {
            CommonDataManager dataManager = getDataManagerOrThrow();
            // Each matching profile gets its own refreshProfile call with this event as listener,
            // so onCompleted can run once per refreshed profile.
            for (MailboxProfile profile : dataManager.getProfiles()) {
                BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
                if (mailboxContext.matchesAny(ConditionChecker.NEEDS_REFRESH)) {
                    dataManager.refreshProfile(mailboxContext, this);
                }
            }
        }

        @Override
        protected CompletionListener getCallHandler(final AccountAvatarAndNameFragment fragment) {
            return new CompletionListener() {
                @Override
                public void onCompleted() {
                    fragment.refreshAccountsList();
                }
            };
        }
    }

    /**
     * Queries the platform camera feature through SafePackageManager, with false as the default
     * value; used to decide which photo actions are offered.
     */
    public static boolean hasCamera(Context context) {
        return SafePackageManager.from(context).hasSystemFeature("android.hardware.camera").withDefault(Boolean.FALSE).get();
    }

    /**
     * Same query for a front-facing camera; both results feed ChoosePhotoActions.getActions.
     */
    public static boolean hasFrontCamera(Context context) {
        return SafePackageManager.from(context).hasSystemFeature("android.hardware.camera.front").withDefault(Boolean.FALSE).get();
    }

    private void applyStatusBarStyle() {
        StatusBarHelper.applyLeelooStyle(requireActivity());
    }

    /**
     * The navigation icon comes from ToolbarConfigurator, and tapping it finishes the hosting
     * activity rather than popping a back stack.
     */
    private void setupToolbar(final View view) {
        View shadowView = view.findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.name_and_avatar);
        toolbar.setNavigationIcon(new ToolbarConfigurator().configure(getActivity(), toolbar, shadowView).getToolbarConfiguration().getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Shows the source chooser as a view-less fragment whose target is this fragment, so its
     * choice comes back as a SELECT_AVATAR_SOURCE result together with the profile.
     */
    private void showChoosePhotoDialog(MailboxProfile profile) {
        LOG.d("changeAvatar" + profile);

        Fragment f = ChoosePhotoFragment.newInstance(R.string.mapp_choose_photo, profile, ChoosePhotoActions.getActions(hasCamera(getActivity()), hasFrontCamera(getActivity())));
        f.setTargetFragment(this, RequestCode.SELECT_AVATAR_SOURCE.id());
        FragmentManager fm = getFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.add(f, "TAG_SELECT_AVATAR_COURCE");
        // commitAllowingStateLoss lets the chooser be added even after state has been saved; in
        // that case the transaction is not restored if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    private void loadProfiles() {
        getAccessProcessor().process(new SyncProfilesEvent(this));
    }

    /**
     * Stores the profile first, because the later upload and error analytics read it from the
     * field rather than from the event.
     */
    private void onAvatarSourceChosen(ChoosePhotoActions action, MailboxProfile profile) {
        this.profile = profile;
        getAccessProcessor().process(new TakePhotoEvent(this, action));
    }

    /**
     * Sends each attachment of a share intent to the listener. A non-empty content URI goes to
     * onUriSelected with its size. Otherwise a non-empty file path goes to onFileSelected.
     * Attachments with neither are skipped. A null parse result gives an empty list, so nothing
     * happens. Every qualifying attachment produces its own callback.
     */
    public static void handleShareIntent(Intent intent, Context context, AvatarSourceListener stub) {
        NewMailParameters mail = ShareParserFactory.from(context).parse(intent);
        List<MailAttacheEntry> attachments = mail == null ? new ArrayList<MailAttacheEntry>() : mail.getAttachments();
        for (MailAttacheEntry attach : attachments) {
            if (!TextUtils.isEmpty(attach.getUri()) && UriUtils.isContentUri(android.net.Uri.parse(attach.getUri()))) {
                stub.onUriSelected(attach.getUri(), attach.getFileSizeInBytes());
            } else if (!TextUtils.isEmpty(attach.getFilePath())) {
                stub.onFileSelected(attach.getFilePath());
            }
        }
    }

    /**
     * An empty or null path from the crop screen means cropping produced no file, so the user sees
     * the failure message and nothing is uploaded.
     */
    private void onCroppedAvatar(String fullAttachPath) {
        if (!TextUtils.isEmpty(fullAttachPath)) {
            sendAvatar(fullAttachPath);
        } else {
            FeedbackService.obtain(getContext())
                    .createBuilder()
                    .message(R.string.avatar_operation_fail)
                    .controller(this)
                    .show();
        }
    }

    /**
     * Only the first path is used; the caller passes a LinkedHashSet, which keeps selection order.
     * A content URI uses its size from the map, or 0 when there is no map or no entry. Any other
     * path is treated as a local file.
     */
    private void onGalleryFilesSelected(HashSet<String> paths, HashMap<String, Long> sizes) {
        FragmentActivity context = getActivity();
        if (context != null && paths != null && paths.size() > 0) {
            String fullAttachPath = paths.iterator().next();
            if (TextUtils.isEmpty(fullAttachPath)) {
                return;
            }

            if (UriUtils.isContentUri(android.net.Uri.parse(fullAttachPath))) {
                Long fileSize = sizes == null ? null : sizes.get(fullAttachPath);
                onUriSelected(fullAttachPath, fileSize == null ? 0L : fileSize);
            } else {
                onFileSelected(fullAttachPath);
            }
        }
    }

    /**
     * The dialog result carries the login, the new name and the name it replaced. The new value is
     * stored locally before the server call, so the list shows it at once. A server error restores
     * the previous value.
     */
    private void onNameInputResult(RequestCode requestCode, Intent data) {
        String login = data.getStringExtra("arg_login");
        String newName = data.getStringExtra("arg_name");
        String prevName = data.getStringExtra("arg_prev_name");

        // When offline, nothing is stored or sent and only a failure message is shown.
        if (!ConnectivityChecker.isConnected(getActivity())) {
            FeedbackService.obtain(getContext())
                    .createBuilder()
                    .message(R.string.changing_name_operation_fail)
                    .controller(this)
                    .show();
            return;
        }
        switch (requestCode) {
            case INPUT_FIRST_NAME:
                storeUserData(login, "account_key_first_name", newName);
                updateFirstName(login, newName, prevName);
                break;
            case INPUT_LAST_NAME:
                storeUserData(login, "account_key_last_name", newName);
                updateLastName(login, newName, prevName);
                break;
            default:
                break;
        }

        // Redraws the list right away instead of waiting for the server reply.
        refreshAccountsList();
    }

    /**
     * When the activity was opened with an "account_login" extra, only that account's profile is
     * listed; otherwise every profile is. Name taps open a validated dialog and avatar taps open
     * the source chooser.
     */
    private void setupAccountsList(ListView listView, View addAccountView) {
        ResourceProvider helper = ResourceProviders.from(getActivity());
        String requiredEmail = getAccountLoginExtra();
        List<MailboxProfile> profiles = requiredEmail != null ? Collections.singletonList(dataManager.findMailboxProfile(requiredEmail)) : dataManager.getProfiles();

        accountsAdapter = new AccountAvatarsAdapter(getActivity(), profiles);
        accountsAdapter.setListener(new AccountAvatarsAdapter.OnItemClickListener() {
            @Override
            public void onFirstNameClick(MailboxProfile profile, String currentFirstName) {
                showNameDialog(R.string.first_name_title, profile, currentFirstName, RequestCode.INPUT_FIRST_NAME, new NameValidator(helper));
            }

            @Override
            public void onLastNameClick(MailboxProfile profile, String currentLastName) {
                showNameDialog(R.string.last_name_title, profile, currentLastName, RequestCode.INPUT_LAST_NAME, new SurnameValidator(helper));
            }

            @Override
            public void onAvatarClick(MailboxProfile profile) {
                showChoosePhotoDialog(profile);
            }
        });

        // The footer is added before setAdapter, which older platform versions require.
        listView.addFooterView(addAccountView);
        listView.setAdapter(accountsAdapter);
    }

    private String getLoginDomain(AccountInfo info) {
        return EmailDomainUtils.getDomain(info.getLogin());
    }

    /**
     * Returns null when the extra is absent; setupAccountsList treats null as show all accounts.
     */
    private String getAccountLoginExtra() {
        Intent intent = getActivity().getIntent();
        return intent.hasExtra("account_login") ? intent.getStringExtra("account_login") : null;
    }

    /**
     * Builds an Account from the login and the app's account type on each call; there is no cached
     * Account object.
     */
    private String getUserData(String login, String key) {
        return authenticator.getUserData(new Account(login, "com.my.mail"), key);
    }

    private void storeUserData(String login, String key, String value) {
        authenticator.setUserData(new Account(login, "com.my.mail"), key, value);
    }

    /**
     * A null current name is passed to the dialog as an empty string. The dialog reports back to
     * this fragment with the given request code, which onActivityResult routes to
     * onNameInputResult.
     */
    private void showNameDialog(int title, MailboxProfile profile, String currentName, RequestCode requestCode, UserDataValidator validator) {
        ChangeNameDialog dialog = ChangeNameDialog.newInstance(title, profile.getLogin(), currentName == null ? "" : currentName, validator);
        dialog.setTarget(this, requestCode);
        dialog.show(getFragmentManager(), "tag_change_name_dialog");
    }

    /**
     * Only the first name changed, so the last name is read back from storage and used as both its
     * new and previous value. For example, editing "Ann" to "Anna" with stored last name "Lee"
     * gives first=Anna, prevFirst=Ann, last=Lee, prevLast=Lee.
     */
    private void updateFirstName(String login, String firstName, String prevFirstName) {
        String lastName = getUserData(login, "account_key_last_name");
        String prevLastName = lastName;
        saveAccountInfo(login, firstName, prevFirstName, lastName, prevLastName);
    }

    /**
     * Mirror of updateFirstName: the stored first name is used unchanged as both its new and
     * previous value.
     */
    private void updateLastName(String login, String lastName, String prevLastName) {
        String firstName = getUserData(login, "account_key_first_name");
        String prevFirstName = firstName;
        saveAccountInfo(login, firstName, prevFirstName, lastName, prevLastName);
    }

    /**
     * Bundles new and previous values so the event can send the new ones and the error path can
     * restore the old ones.
     */
    private void saveAccountInfo(String login, String firstName, String prevFirstName, String lastName, String prevLastName) {
        AccountInfo info = new AccountInfo();
        info.setLogin(login);
        info.setFirstName(firstName);
        info.setLastName(lastName);
        info.setPrevFirstName(prevFirstName);
        info.setPrevLastName(prevLastName);
        getAccessProcessor().process(new UpdateAccountInfoEvent(this, info));
    }


    /**
     * Generic upload failure: shows a message and reports the error code with the domain of the
     * profile being edited.
     */
    private void onAvatarError(String errorCode) {
        FeedbackService.obtain(getContext())
                .createBuilder()
                .message(R.string.avatar_operation_fail)
                .controller(this)
                .show();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorCode, getDomain());
    }

    /**
     * Same reporting as onAvatarError, but with a timeout message.
     */
    private void onAvatarTimeout(String errorCode) {
        FeedbackService.obtain(getContext())
                .createBuilder()
                .message(R.string.avatar_operation_timeout)
                .controller(this)
                .show();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorCode, getDomain());
    }

    /**
     * The enum supplies both the message resource and the analytics code, via its name(). This
     * message is shown through ToastFeedback instead of FeedbackService.
     */
    private void onAvatarChangeError(ChangeAvatarError errorCode) {
        ToastFeedback.obtain(getContext())
                .createBuilder()
                .message(errorCode.getResId())
                .controller(this)
                .show();

        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorCode.name(), getDomain());
    }

    /**
     * Any earlier popup is dismissed first so that only one is referenced. Clicking the new popup
     * cancels the running upload command.
     */
    private void showSendingProgress(CharSequence message, final DebugInfoCommand command) {
        if (progressDialog != null) {
            dismissProgressDialog();
        }

        progressDialog = new ItemListPopupWindow(getActivity(), message.toString(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                command.cancel();
            }
        });

        progressDialog.show();
    }

    /**
     * Closes the progress popup, redraws the list and logs the avatar change.
     */
    private void onAvatarUploaded() {
        dismissProgressDialog();
        refreshAccountsList();
        MailAppDependencies.analytics(getContext()).settingsNameAvatarAction("AvatarChanged");
    }

    /**
     * A name that was null in the request is left alone. In the Ann to Anna example, first is
     * reset to "Ann" and last is rewritten with its unchanged "Lee".
     */
    private void onNameChangeError(AccountInfo info, String errorCode, String domainName) {
        // Restore the previously stored names since the server rejected the change
        if (info.getFirstName() != null) {
            storeUserData(info.getLogin(), "account_key_first_name", info.getPrevFirstName());
        }

        if (info.getLastName() != null) {
            storeUserData(info.getLogin(), "account_key_last_name", info.getPrevLastName());
        }
        // The error can arrive after the fragment has left its activity, so the toast is shown
        // only while it is added; analytics is sent either way.
        if (isAdded()) {
            ToastFeedback.obtain(getContext())
                    .createBuilder()
                    .message(R.string.network_error)
                    .important()
                    .controller(this)
                    .show();
        }

        MailAppDependencies.analytics(getContext()).settingsNameAvatarError(errorCode, domainName);
    }

    /**
     * Analytics is sent only when a name actually differs from its previous value. For example,
     * first=Anna with prevFirst=Ann reports "FirstNameChanged".
     */
    private void onNameChangeSuccess(AccountInfo accountInfo) {
        refreshAccountsList();
        NameChangeDetector detector = new NameChangeDetector();
        String nameChangeActionKey = detector.detect(accountInfo);
        if (!detector.isUnchanged()) {
            MailAppDependencies.analytics(getContext()).settingsNameAvatarAction(nameChangeActionKey);
        }
    }

    /**
     * Callbacks from events can arrive while the fragment is not added; the guard skips the redraw
     * then.
     */
    private void refreshAccountsList() {
        if (isAdded()) {
            accountsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uploads for the login of the profile field set when the source was chosen. When offline, the
     * user is told to restore the connection and the cropped file is not sent.
     */
    void sendAvatar(String filePath) {
        LOG.d("sendAvatar");
        if (!ConnectivityChecker.isConnected(getActivity())) {
            FeedbackService.obtain(getContext())
                    .createBuilder()
                    .message(R.string.send_avatar_restore_inet)
                    .controller(this)
                    .show();
        } else {
            getAccessProcessor().process(new SendAvatarEvent(this, profile.getLogin(), filePath));
        }
    }

    /**
     * Always reports the params as accepted after passing them to the presenter.
     */
    @Override
    public boolean enqueue(SnackbarParams params) {
        snackbarHandler.enqueue(params);
        return true;
    }

    @Override
    public void dismiss2(SnackbarParams params) {
        snackbarHandler.dismiss2(params);
    }

    @Override
    public void replace2(SnackbarParams first, SnackbarParams second) {
        snackbarHandler.replace2(first, second);
    }

    /**
     * A local file, such as the camera output or a gallery file path, is wrapped as a file stream
     * and sent to cropping.
     */
    @Override
    public void onFileSelected(String fullAttachPath) {
        cropAvatar(new FileInputStreamWrapper(fullAttachPath));
    }

    /**
     * A content URI is wrapped with its known size; gallery picks without a size entry pass 0.
     */
    @Override
    public void onUriSelected(String contentUrl, long sizeInBytes) {
        cropAvatar(new UriInputStreamWrapper(contentUrl, sizeInBytes));
    }

    private void cropAvatar(InputStreamWrapper streamWrapper) {
        getAccessProcessor().process(new CropAvatarEvent(this, streamWrapper));
    }

    /**
     * Called from the photo action so that the later TAKE_PHOTO result knows where the image was
     * written.
     */
    @Override
    public void setPhotoFilePath(String path) {
        photoFilePath = path;
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled chooser, camera, crop or name dialog
     * changes nothing. Each request code is one step of the avatar or name flow.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        LOG.d("onActivityResult requestCode=" + requestCode + " resultCode= " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_AVATAR_SOURCE: {
                ChoosePhotoActions action = (ChoosePhotoActions) data.getSerializableExtra("extra_item_click_action");
                MailboxProfile profile = (MailboxProfile) data.getSerializableExtra("EXTRA_PROFILE");
                onAvatarSourceChosen(action, profile);
                break;
            }
            case TAKE_PHOTO: {
                // The camera result carries no path, so the path stored earlier through
                // setPhotoFilePath is used.
                onFileSelected(photoFilePath);
                break;
            }
            case FILE_FROM_GALLERY_BROWSER: {
                // The gallery returns an ordered set of paths and a map of path to size under
                // fixed extra keys.
                onGalleryFilesSelected((LinkedHashSet<String>) data
                                .getSerializableExtra("EXT_FILE_SET"),
                        (HashMap<String, Long>) data.getSerializableExtra("EXT_FILE_SET_SIZE"));
                break;
            }
            case FILE_FROM_ANOTHER_APP: {
                // Results from another app are parsed like a share intent, so each usable
                // attachment starts its own crop.
                handleShareIntent(data, getActivity(), this);
                break;
            }
            case CROP_AVATAR: {
                String croppedAvatarPath = data.getStringExtra("extra_file_path");
                onCroppedAvatar(croppedAvatarPath);
                break;
            }
            case INPUT_FIRST_NAME:
            case INPUT_LAST_NAME:
                onNameInputResult(requestCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Depends on the profile field, so it is meaningful only after an avatar source was chosen or
     * state was restored.
     */
    @Keep
    private String getDomain() {
        return EmailDomainUtils.getDomain(profile.getLogin());
    }

    /**
     * Progress sink for the avatar upload; it forwards byte counts to the fragment it is currently
     * attached to.
     */
    protected static class AvatarProgressHandler extends ProgressDetachable<AccountAvatarAndNameFragment, ChangeAvatarCommand.Progress> {

        private static final long serialVersionUID = -5891099423199282629L;

        public AvatarProgressHandler(AccountAvatarAndNameFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onProgressUpdate(ChangeAvatarCommand.Progress p) {
            AccountAvatarAndNameFragment progressTarget = getProgressTarget();
            progressTarget.updateAvatarProgress(p.getUploadedBytes(), p.getTotalBytes());
        }
    }

    /**
     * Total and uploaded bytes become the popup's maximum and position, for example 1,000,000
     * total and 250,000 uploaded shows a quarter done. Updates that arrive after the popup was
     * dismissed are ignored.
     */
    private void updateAvatarProgress(long bytes, long total) {
        if (progressDialog != null) {
            progressDialog.setMax((int) total);
            progressDialog.setProgress((int) bytes);
        }
    }

    /**
     * Clears the reference after dismissing, so repeated calls do nothing and later progress
     * updates are dropped.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Dependencies are set up before loadProfiles starts the sync event. The avatar flow fields
     * are then restored if the fragment is being recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.from(getContext());
        authenticator = Authenticator.getAccountManager(getActivity().getApplicationContext());
        loadProfiles();
        if (savedInstanceState != null) {
            profile = (MailboxProfile) savedInstanceState.getSerializable("state_profile");
            photoFilePath = savedInstanceState.getString("photo_file_path");
        }
    }

    /**
     * Builds the screen: a snackbar presenter on the coordinator layout, the toolbar, the status
     * bar style, and the account list with a footer. It logs a screen view each time the view is
     * created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.account_avatar_name_fragment, container, false);
        ViewGroup mainContainer = (ViewGroup) view.findViewById(R.id.coordinator_layout);
        snackbarHandler = new SnackbarPresenter(mainContainer, inflater, getContext());
        setupToolbar(view);
        applyStatusBarStyle();
        ListView listView = (ListView) view.findViewById(R.id.accounts_list);
        View addAccountView = ChooseAccountActivity.createFooterView(getActivity(), getString(R.string.change_avatar_label), 0);
        setupAccountsList(listView, addAccountView);
        MailAppDependencies.analytics(getContext()).settingsNameAvatarView();
        return view;
    }

    /**
     * Saves the two fields the avatar flow needs to finish after recreation: the selected profile
     * and the camera output path.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("state_profile", profile);
        outState.putString("photo_file_path", photoFilePath);
    }

    /**
     * New and previous names for one login, carried in UpdateAccountInfoEvent. Its values are sent
     * to the server, used for restoring on error, and compared to pick an analytics action.
     */
    private static class AccountInfo implements Serializable {

        private static final long serialVersionUID = 4395207482865150840L;

        private String mLogin;
        private String mFirstName;
        private String mLastName;
        private String mPrevFirstName;
        private String mPrevLastName;

        public String getFirstName() {
            return mFirstName;
        }

        public String getLastName() {
            return mLastName;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getPrevFirstName() {
            return mPrevFirstName;
        }

        public String getPrevLastName() {
            return mPrevLastName;
        }

        public void setFirstName(String firstName) {
            mFirstName = firstName;
        }

        public void setLastName(String lastName) {
            mLastName = lastName;
        }

        public void setLogin(String login) {
            mLogin = login;
        }

        public void setPrevFirstName(String prevFirstName) {
            mPrevFirstName = prevFirstName;
        }

        public void setPrevLastName(String prevLastName) {
            mPrevLastName = prevLastName;
        }

    }

    /**
     * Picks the analytics action for a successful name update and records whether neither name
     * changed.
     */
    static class NameChangeDetector {

        /**
         * Set on each detect call; it is false before detect has run.
         */
        private boolean isUnchanged;

        public boolean isUnchanged() {
            return isUnchanged;
        }

        /**
         * @return the analytics action for the first changed name, or an empty string if nothing changed
         */
        public String detect(AccountInfo accountInfo) {
            // Reset first so that a result from an earlier call does not carry over.
            isUnchanged = false;
            // First name is checked before last name, so when both differ only "FirstNameChanged"
            // is returned. A null new name is not counted as a change.
            if (accountInfo.getFirstName() != null && !accountInfo.getFirstName().equals(accountInfo.getPrevFirstName())) {
                return "FirstNameChanged";
            }

            if (accountInfo.getLastName() != null && !accountInfo.getLastName().equals(accountInfo.getPrevLastName())) {
                return "LastNameChanged";
            }

            // Reached when each name is null or equal to its previous value.
            isUnchanged = true;
            return "";
        }

    }
}
