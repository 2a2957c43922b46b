/*
 * Base screen for the mail activities. In onCreate it builds the access machinery: a
 * CompositeAccessProcessor and an InteractorAccessor are taken from ViewModelLocator, with a
 * Creator supplying new ones, and are wrapped by an ActivityAccessHost and an AccessDelegate. Most
 * host callbacks are then forwarded to that delegate: access dispatching, PIN and permission
 * results, folder login and folder refresh. Launch intents from pushes or the open-folder action
 * select the active profile and folder in CommonDataManager and clear the matching notification.
 * One pending SetAccountEvent is shared by the sign-in dialog result, saved state and onDestroy.
 */
package ru.pelraro.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import java.io.Serializable;
import java.util.List;

import ru.pelraro.arch.interactor.InteractorObtainerProvider;
import ru.pelraro.locator.Creator;
import ru.pelraro.locator.ViewModelLocator;
import ru.pelraro.config.translation.TranslatedViewInflater;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.interactors.AdsComponentFactory;
import ru.pelraro.logic.content.AccessAction;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessCallHandler;
import ru.pelraro.logic.content.AccessDispatcher;
import ru.pelraro.logic.content.AccessErrorListener;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.impl.AccessCheckedAction;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.sync.SyncScheduler;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.portal.SessionCallbacks;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.presenter.ScreenFactory;
import ru.pelraro.ui.base.AccessDelegate;
import ru.pelraro.ui.base.ActivityAccessHost;
import ru.pelraro.ui.base.FolderView;
import ru.pelraro.ui.dialogs.BaseDialogFragment;
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailboxActivityHost;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.utils.ActionDispatcher;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.ActivityLaunchTracker;
import ru.pelraro.util.ThemeChangeRecreator;
import ru.pelraro.util.ObjectStorage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationMeta;
import ru.pelraro.utils.DeviceUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.lifecycle.ActivityVisibilityListener;

/**
 * The activity passes itself to ActivityAccessHost in onCreate both as the activity and as a
 * listener, so the many interfaces here are how that host calls back into the screen.
 */
@LogConfig(logLevel = Level.D, logTag = "BaseMailActivity")
public class BaseMailActivity extends AnalyticActivity implements FolderLoginListener, BaseDialogFragment.DialogResultListener,
        ActivityVisibilityListener, FolderView, MailboxActivityHost, AuthDialogInvoker, ItemsSource,
        BaseDialogFragment.ResultCallback {

    private static final Log LOG3 = Log.getLog(BaseMailActivity.class);

    /**
     * Created in onCreate, before super.onCreate. Every forwarding method dereferences it, so none
     * of them may run before onCreate.
     */
    protected AccessDelegate controller;
    /**
     * Found through Locator in onCreate and only handed out by getLocatedHelper.
     */
    private SessionCallbacks locatedHelper;
    /**
     * Inspects the outgoing state bundle after super.onSaveInstanceState has filled it.
     */
    private BundleAnalyzer bundleAnalyzer;
    /**
     * Also handed to the AccessDelegate, so fragment add, find and clear calls and the delegate
     * work on the same host.
     */
    private ActivityAccessHost fragmentNavigator;
    private CommonDataManager dataManager;
    private ThemeChangeRecreator themeChangeRecreator;
    private ScreenComponentFactory presenterFactory;
    /**
     * A null value means no sign-in dialog result is awaited. It is set by setAccountAccess,
     * restored from saved state, and cleared after a SIGN_IN_DIALOG result.
     */
    private SetAccountEvent setAccountEvent;

    /**
     * A plain super call inside the anonymous Runnable in onBackPressed would refer to the
     * Runnable, so the framework back handling is reached through this method.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only one notification kind is cleared, picked from the launch intent. The error-push check
     * runs first, so an error push that also carries a reply action is treated as an error push.
     * With neither, the header extra is used only when present, giving params built from the
     * account name alone.
     */
    private void clearNotifications() {
        Intent intent = getIntent();
        if (isErrorPushIntent()) {
            String profileId = intent.getStringExtra("profile_id");
            NotificationHandler.from(this).clearErrorNotification(profileId);
        } else if (isReplyIntent()) {
            HeaderInfo headerInfo = getHeaderInfoExtra();
            NotificationHandler.from(this)
                    .closeNotificationWithSmartReply(headerInfo.getAccountName(), headerInfo.getMailMessageId());
        } else {
            HeaderInfo headerInfo = getHeaderInfoExtra();
            if (headerInfo != null) {
                ClearNotificationParams params = new ClearNotificationParams.Builder(headerInfo.getAccountName()).build();
                NotificationHandler.from(this).clearNotification(params);
            }
        }
    }

    /**
     * The flag is true only when protection is enabled and screen capture is not allowed. For
     * example, protection on with capture allowed gives false. The flag is recomputed on every
     * resume, so a settings change applies when the user returns.
     */
    public static void applySecureFlag(Activity activity) {
        DeviceUtils.setSecureFlag(activity, ProtectionSettingsActivity.isProtectionEnabled(activity)
                && !ProtectionSettingsActivity.isScreenCaptureAllowed(activity));
    }

    /**
     * What each screen does on resume between its access checks, as the portal calls it: the
     * secure flag again (applySecureFlag).
     */
    public static void onActivityResumed(Activity activity) {
        applySecureFlag(activity);
    }

    private boolean isErrorPushIntent() {
        // The extra defaults to false, so a push without it takes the header-info branches.
        return getIntent().getBooleanExtra("error_push", false);
    }

    /**
     * The event is dispatched and then detached before it is registered with
     * ObjectStorage. The reader receives only the registration id, passed as a string
     * extra.
     */
    private Bundle buildTransitionBundle(MailViewFragment.GetMessageEvent event) {
        getAccessDispatcher().dispatch(event, event);
        event.onDetach();
        Bundle transitionsBundle = new Bundle();
        // The registration id from ObjectStorage is passed as its decimal text; for example, id 42
        // becomes "42".
        transitionsBundle.putString("extra_mail_view_transition",
                String.valueOf(ObjectStorage.from(this).register(event).intValue()));
        return transitionsBundle;
    }

    private HeaderInfo getHeaderInfoExtra() {
        // Returns null when the extra is absent. handleIntentAccount and the last branch of
        // clearNotifications check for that.
        return getIntent().getParcelableExtra("extra_mail_header_info");
    }

    private void handleCredentialsAction(UpdateCredentialsDialog.UpdateCredentialsActions action) {
        // Only SIGN_IN and DISCONNECT have their own handlers. Every other action value goes to
        // the cancel handler.
        switch (action) {
            case SIGN_IN:
                setAccountEvent.onSignInButtonClick();
                break;
            case DISCONNECT:
                setAccountEvent.onDisconnectButtonClick();
                break;
            default:
                setAccountEvent.onCancelButtonClick();
                break;
        }
    }

    public static boolean hasReplyInput(Intent intent) {
        // TextUtils.isEmpty treats null and "" alike, so both mean no reply input.
        return !TextUtils.isEmpty(MailServiceImpl.getReplyInput(intent));
    }

    /**
     * A launch counts as a push when it uses one of three push actions or sets from_push to true.
     * Any action therefore qualifies as long as the flag is set, and a null intent gives false.
     */
    public static boolean isPushIntent(Context context, Intent intent) {
        if (intent != null) {
            boolean isPushMessage = context.getString(R.string.action_show_push_message).equals(intent.getAction());
            boolean isPushInFolder = context.getString(R.string.action_show_push_message_in_folder).equals(intent.getAction());
            boolean isPushThread = context.getString(R.string.action_show_push_thread_message).equals(intent.getAction());
            return isPushInFolder || isPushMessage || isPushThread
                    || intent.getBooleanExtra("from_push", false);
        }
        return false;
    }

    private boolean isOpenFolderIntent(Intent intent) {
        // A null intent or a null action gives false before the action string is compared.
        return intent != null && intent.getAction() != null
                && intent.getAction().equals(getString(R.string.action_open_messages_folder));
    }

    private boolean isReplyIntent() {
        // A reply action with empty reply text does not count, so clearNotifications falls back to
        // its header-info branch for it.
        return getString(R.string.action_reply).equals(getIntent().getAction())
                && hasReplyInput(getIntent());
    }


    /**
     * Returns true only when a read screen is started for result. The editor branch returns false.
     * The transition bundle is added only when an event is given, while the header state is always
     * attached.
     */
    private boolean openMailView(HeaderInfo headerInfo, MailViewFragment.GetMessageEvent event, HeaderInfoState state) {
        // messages of the drafts folder are opened in the editor
        if (headerInfo.getFolderId() == 500001L) {
            // The editor gets the header inside NewMailParameters under extra_new_mail_params. It
            // is started plainly, so no result comes back here.
            Intent intent = WriteActivity.createIntent(this, R.string.action_draft)
                    .addCategory(Intent.CATEGORY_DEFAULT);
            final NewMailParameters.Builder paramsBuilder = new NewMailParameters.Builder();
            paramsBuilder.setHeaderInfo(headerInfo);
            startActivity(intent.putExtra("extra_new_mail_params", (Serializable) paramsBuilder.build()));
            return false;
        }

        // The HeaderInfo builds its own view intent, so the header decides which read screen
        // opens.
        Intent intent = createViewIntent(headerInfo);
        if (event != null) {
            intent.putExtras(buildTransitionBundle(event));
        }
        intent.putExtra("current_header_state", state);
        startReadActivity(intent);
        return true;
    }

    private Intent createViewIntent(HeaderInfo headerInfo) {
        return headerInfo.getViewActivityIntent(this);
    }

    private void startReadActivity(Intent intent) {
        // The READ_MAIL result reaches onRequestResult and falls through to the superclass.
        // overridePendingTransition is called right after the start so that it applies to this
        // transition.
        startForResult(intent, RequestCode.READ_MAIL);
        overridePendingTransition(R.anim.fade_in, R.anim.stub_anim);
    }

    @Override
    public InteractorAccessor getInteractorAccessor() {
        return controller.getInteractorAccessor();
    }

    /**
     * The result of an action a list of this screen ran (move, delete, spam...), as the list hands
     * it on: taken as the screen's own request results.
     */
    @Override
    public void handleResult(RequestCode requestCode, int resultCode, Intent data) {
        onRequestResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        // PIN results go straight to the delegate. A permission result counts as granted only for
        // RESULT_OK. Every other code falls through to AnalyticActivity.
        switch (requestCode) {
            case VALIDATE_PIN:
                controller.handlePinResult(resultCode);
                break;
            case GET_BASE_PERMISSIONS:
                controller.handlePermissionResult(resultCode == RESULT_OK);
                break;
            default:
                super.onRequestResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public AccessDispatcher getAccessDispatcher() {
        return controller.getAccessWrapper();
    }

    protected void replaceFragment(int layout, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(layout, fragment);
        // A plain commit, so this must run before the activity state is saved; after that the
        // fragment manager refuses the transaction.
        ft.commit();
    }

    public void addFragment(Fragment fragment, String tag) {
        fragmentNavigator.addFragment(fragment, tag);
    }

    public void clearFragmentState() {
        controller.cancelFolderAccess();
    }

    protected void selectProfileAndFolder(String profileId, long folderId) throws AccessibilityException {
        // An unknown profile id throws AccessibilityException and changes nothing. Otherwise the
        // profile is made active before the folder id is set.
        MailboxProfile profile = dataManager.findProfile(profileId);
        if (profile != null) {
            dataManager.setActiveProfile(profile);
            dataManager.setCurrentFolderId(folderId);
        } else {
            throw new AccessibilityException();
        }
    }

    /**
     * For a push, notifications are cleared again. Then an error push selects profile_id and
     * folder_id (default 0), and other pushes use the header's account and folder when the header
     * exists. The open-folder action needs a non-null account extra; its folder_id read defaults
     * to 0. Any other intent changes nothing, and exceptions propagate to the access event that
     * called this.
     */
    protected void handleIntentAccount() throws AccessibilityException {
        Intent intent = getIntent();
        if (isPushIntent(this, intent)) {
            clearNotifications();
            if (isErrorPushIntent()) {
                String profileId = intent.getStringExtra("profile_id");
                long folderId = intent.getLongExtra("folder_id", 0L);
                selectProfileAndFolder(profileId, folderId);
            } else {
                HeaderInfo headerInfo = getHeaderInfoExtra();
                if (headerInfo != null) {
                    selectProfileAndFolder(headerInfo.getAccountName(), headerInfo.getFolderId());
                }
            }
        } else if (isOpenFolderIntent(intent)) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("account") && extras.getString("account") != null) {
                selectProfileAndFolder(extras.getString("account"), extras.getLong("folder_id"));
            }
        }
    }

    /**
     * Runs first in onResume; the recreator may rebuild the activity when the theme has changed.
     */
    protected void notifyResumeHelper() {
        themeChangeRecreator.recreateIfThemeChanged();
    }

    /**
     * Run by AccessCheckCallback on every visibility check. An AccessibilityException from the
     * data manager stops that check.
     */
    protected void runDataManagerCheck() throws AccessibilityException {
        getDataManager().checkAccessibility();
    }

    public void clearFragments() {
        fragmentNavigator.clearFragments();
    }

    protected void setAccountAccess(SetAccountEvent accountEvent) {
        // Stored before dispatching, so a sign-in result reported through onDialogResult, during
        // or after the dispatch, is routed to this event.
        setAccountEvent = accountEvent;
        getAccessDispatcher().dispatch(accountEvent, accountEvent);
    }

    @Override
    public void onVisible() {
        // A new AccessCheckCallback is created for every visibility check. The delegate gets the
        // same host-state notice that onPause and onResume send.
        getAccessDispatcher().checkAccess(new AccessCheckCallback());
        controller.notifyHostStateChanged();
    }

    @Override
    public void onHidden() {
    }

    public Fragment findFragmentByTag2(String tag) {
        return fragmentNavigator.findFragment(tag);
    }

    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        // Only a SIGN_IN_DIALOG result with a pending event is handled. RESULT_OK reads the chosen
        // action from extra_item_click_action, and any other code is a cancel. The event is
        // dropped afterwards, so a second result is ignored.
        if (requestCode == RequestCode.SIGN_IN_DIALOG && setAccountEvent != null) {
            if (resultCode == RESULT_OK) {
                final UpdateCredentialsDialog.UpdateCredentialsActions action = (UpdateCredentialsDialog.UpdateCredentialsActions)
                        data.getSerializableExtra("extra_item_click_action");
                handleCredentialsAction(action);
            } else {
                setAccountEvent.onCancelButtonClick();
            }
            setAccountEvent = null;
        }
    }

    public CommonDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public AccessErrorListener getAccessErrorListener() {
        return controller.getCallback();
    }

    protected SessionCallbacks getLocatedHelper() {
        return locatedHelper;
    }

    @Override
    public int getOrientation() {
        // Read from the application resources that getResources returns below.
        return getResources().getConfiguration().orientation;
    }

    /**
     * The orientation the screen has now (getOrientation), as the search screen asks it.
     */
    public int getScreenOrientation() {
        return getOrientation();
    }

    protected final ScreenComponentFactory getPresenterFactory() {
        return presenterFactory;
    }

    @Override
    public void showPermissions(List<Permission> permissions) {
        LOG3.d("---------- startRequestPermissions() activity= " + this);

        // The list is cast to Serializable, so callers must pass a serializable list. The result
        // returns as GET_BASE_PERMISSIONS and reaches handlePermissionResult only for RESULT_OK.
        Intent intent = new Intent(this, VitalPermissionsActivity.class);
        intent.putExtra("extra_permissions", (Serializable) permissions);
        startForResult(intent, RequestCode.GET_BASE_PERMISSIONS);
    }

    protected boolean hasSmartReplies() {
        NotificationMeta notificationMeta =
                (NotificationMeta) getIntent().getSerializableExtra("extra_notification_meta");

        // Either source is enough. A missing meta or missing params extra counts as false.
        boolean metaHasReplies = notificationMeta != null && notificationMeta.getHasSmartReplies();

        SmartReplyFragmentParams smartReplyParams =
                getIntent().getParcelableExtra("extra_smart_reply_params");
        boolean paramsHasReplies = smartReplyParams != null && smartReplyParams.hasSmartReply();

        return metaHasReplies || paramsHasReplies;
    }

    @Override
    public void showLoading() {
        // Started with the numeric id of VALIDATE_PIN; onRequestResult hands that result to
        // handlePinResult.
        startActivityForResult(new Intent(this, PinValidateActivity.class), RequestCode.VALIDATE_PIN.id());
    }

    protected boolean hasSmartReplyStage() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // The meta counts only when it is present and marks the smart-reply stage. Either source
        // is enough, and a null intent gives false.
        boolean metaHasStage = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.hasStageSmartReply(intent);

        SmartReplyFragmentParams smartReplyParams = intent.getParcelableExtra("extra_smart_reply_params");
        boolean paramsHasStage = smartReplyParams != null && smartReplyParams.hasStageSmartReply();

        return metaHasStage || paramsHasStage;
    }

    @Override
    public void finish() {
        LOG3.d("finish() ");
        // The transition is cleared after super.finish, so the closing screen leaves without
        // animation.
        super.finish();
        disableTransition();
    }

    public boolean canShowFragment(Activity activity) {
        return fragmentNavigator.canShowFragment(activity);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup on this screen, including getOrientation and the action strings,
        // uses the application context's resources rather than the activity's own.
        return getApplicationContext().getResources();
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    public boolean hasFragments() {
        return fragmentNavigator.hasFragments();
    }

    @Override
    public void showFolder(MailBoxFolder folder) {
        updateFolder(folder);
    }

    protected boolean hasDefaultSmartReply() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // Same rule as hasSmartReplyStage, but for the default smart reply.
        boolean metaHasDefault = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.extractIsDefaultSmartReply(intent);

        SmartReplyFragmentParams smartReplyParams = intent.getParcelableExtra("extra_smart_reply_params");
        boolean paramsHasDefault = smartReplyParams != null && smartReplyParams.isDefaultSmartReply();

        return metaHasDefault || paramsHasDefault;
    }

    @Keep
    protected boolean isLaunchFromPushSmartReplyChoice() {
        Intent intent = getIntent();
        // True only for a launch that has non-empty reply input and that the mail service marks as
        // a smart reply chosen from the notification.
        return intent != null && hasReplyInput(intent) && MailServiceImpl.isSmartReplyFromNotification(intent);
    }

    @Override
    public void clearAccessState() {
        controller.clearAccessState();
    }

    @Override
    public void showAuthDialog(MailboxProfile mailboxProfile) {
        // The result returns through onDialogResult under SIGN_IN_DIALOG, where the pending
        // SetAccountEvent consumes it.
        final BaseDialogFragment dialog = UpdateCredentialsDialog.newInstance(this, mailboxProfile);
        dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Added without a container under the tag SignIn. commitAllowingStateLoss does not throw
        // after the state has been saved, but the dialog may then be missing after a restore.
        ft.add(dialog, "SignIn");
        ft.commitAllowingStateLoss();
    }

    protected boolean isPushLaunch() {
        return isPushIntent(this, getIntent());
    }

    protected void disableTransition() {
        overridePendingTransition(0, 0);
    }

    public void updateFolder(MailBoxFolder folder) {
        controller.refreshFolder(folder);
    }

    @Override
    public void onBackPressed() {
        // Back handling runs only when the ActionDispatcher executes this action.
        ActionDispatcher.create(this).setAction(new Runnable() {
            @Override
            public void run() {
                superOnBackPressed();
            }
        }).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG3.d("onCreate " + this);
        // Installed before super.onCreate, ahead of any layout inflation.
        TranslatedViewInflater.installCompatFactory(this);
        locatedHelper = Locator.locate(this, SessionCallbacks.class);
        bundleAnalyzer = new BundleAnalyzer(this);

        dataManager = CommonDataManager.from(getApplicationContext());
        LOG3.d("onCreate, saveInstanceState = " + savedInstanceState);

        // The access objects and the delegate are built before super.onCreate, so anything
        // super.onCreate triggers, such as fragment restoration, can already reach them.
        CompositeAccessProcessor accessWrapper = ViewModelLocator.INSTANCE.getFromActivity(this, CompositeAccessProcessor.class, new Creator<CompositeAccessProcessor>() {
            @Override
            public CompositeAccessProcessor create() {
                return new CompositeAccessProcessor();
            }
        });
        fragmentNavigator = new ActivityAccessHost(this, accessWrapper, dataManager, this);
        InteractorAccessor interactorAccessor = ViewModelLocator.INSTANCE.getFromActivity(this, InteractorAccessor.class, new Creator<InteractorAccessor>() {
            @Override
            public InteractorAccessor create() {
                return new InteractorAccessor(dataManager);
            }
        });
        controller = new AccessDelegate(accessWrapper, interactorAccessor, fragmentNavigator);
        presenterFactory = ScreenFactory.createPresenterFactory(this,
                AdsComponentFactory.createAdsInteractor(this, InteractorObtainerProvider.from(this), getInteractorAccessor()));

        // A restored event is reattached to this new activity instance. Only a fresh launch is
        // tracked and triggers an account sync.
        if (savedInstanceState != null) {
            setAccountEvent = (SetAccountEvent) savedInstanceState.getSerializable("set_account_event");
            if (setAccountEvent != null) {
                setAccountEvent.onAttach(this);
            }
        } else {
            ActivityLaunchTracker.trackLaunch(this);
            SyncScheduler.from(this).syncAccounts(dataManager.getAccounts());
        }
        super.onCreate(savedInstanceState);
        themeChangeRecreator = new ThemeChangeRecreator(this);
        // Visitors are accepted only on recreation, after super.onCreate.
        if (savedInstanceState != null) {
            controller.acceptVisitors();
        }
        // A push launch clears its notification here. handleIntentAccount clears it again when an
        // access event runs it.
        if (isPushLaunch()) {
            clearNotifications();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The delegate is released after super.onDestroy. A pending event is detached but kept in
        // the field.
        controller.release();
        if (setAccountEvent != null) {
            setAccountEvent.onDetach();
        }
        LOG3.d("onDestroy " + this);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        controller.onFolderLoginCompleted(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        controller.onFolderLoginDenied();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.notifyHostStateChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single grant is enough: [DENIED, GRANTED] gives true. An empty results array gives
        // false.
        boolean granted = false;
        for (int result : grantResults) {
            if(result == PackageManager.PERMISSION_GRANTED) {
                granted = true;
                break;
            }
        }
        setPermissionsGranted(granted);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Order matters: the theme check may recreate the screen before the delegate, the secure
        // flag and the resume notice are updated.
        notifyResumeHelper();
        LOG3.d("onResume");
        controller.notifyHostStateChanged();
        applySecureFlag(this);
        controller.notifyActivityResumed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LOG3.d("onSaveInstanceState " + this);

        // Saved before super so it is in the bundle that bundleAnalyzer inspects. onCreate reads it
        // back under the same key.
        if (setAccountEvent != null) {
            outState.putSerializable("set_account_event", setAccountEvent);
        }
        super.onSaveInstanceState(outState);
        // Analyzed after super, so the bundle already holds the framework's own saved state.
        bundleAnalyzer.analyzeBundle(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation is reapplied on every start.
        applyOrientation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LOG3.d("onStop " + isFinishing() + " " + this);
    }

    public void setPermissionsGranted(boolean granted) {
        controller.handlePermissionResult(granted);
    }

    public boolean openMailViewWithoutEvent(HeaderInfo headerInfo, HeaderInfoState state) {
        return openMailView(headerInfo, null, state);
    }

    @Override
    public boolean hasPendingFolderAccess() {
        return controller.hasPendingFolderAccess();
    }

    public boolean openMailViewFromEvent(MailViewFragment.GetMessageEvent event, HeaderInfoState headerInfoState) {
        // The header comes from the event, so the transition bundle is built for it.
        HeaderInfo headerInfo = event.getHeaderInfo();
        return openMailView(headerInfo, event, headerInfoState);
    }

    /**
     * Activity.requestPermissions exists only from API 23, so callers must ensure that level. The
     * result arrives in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void requestPermissionsFor(List<Permission> permissions, RequestCode requestId) {
        requestPermissions(Permission.permissionsToNames(this, permissions), requestId.id());
    }

    public FragmentActivity asFragmentActivity() {
        return this;
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onAccessCancelled() {
    }

    /**
     * The holder is ignored; the action only runs the data-manager check, which throws when access
     * fails.
     */
    protected class AccessCheckCallback implements AccessAction {

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            runDataManagerCheck();
        }
    }

    /**
     * Runs the standard access checks for the owning fragment's context and data manager. It then
     * makes the hosting activity select a profile and folder from its launch intent, and finally
     * reports completion. The owner's activity must be a BaseMailActivity. A throw from the checks
     * skips the intent handling and the completion call.
     */
    public static class ChangeAccountAccessEvent extends FragmentAccessEvent<BaseMailFragment, AccessCallHandler> {
        /**
         * A fixed serialVersionUID keeps serialized instances readable while the class stays
         * compatible.
         */
        private static final long serialVersionUID = 7203419412310358565L;

        public ChangeAccountAccessEvent(BaseMailFragment owner) {
            super(owner);
        }

        @Override
        protected AccessCallHandler getCallHandler(BaseMailFragment owner) {
            return new AccessCallHandler();
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            new AccessCheckedAction<>(
                    getOwnerOrThrow().getContext(), getDataManagerOrThrow())
                    .withAccessCallBack(holder)
                    .performChecks();
            BaseMailActivity mailActivity = (BaseMailActivity) getOwnerOrThrow().getActivity();
            mailActivity.handleIntentAccount();
            onEventComplete();
        }
    }
}
