/*
 * resume registers for install-state updates and asks Play for the update info. onUpdateInfo then
 * either re-announces a finished download or keeps the info and asks the listener to start the
 * flow. startUpdateFlow uses that kept info once, marks the version as offered and launches the
 * flexible flow. Its result and the later install-state callbacks end in finishFlow with the
 * matching AppUpdateFlowType. pause undoes the registration made by resume. Each step reports to
 * analytics with the shared show counter.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Flexible update flow on Play's in-app updates: the new version downloads in the background and
 * the listener offers a restart once it has downloaded.
 */
@LogConfig(logLevel = Level.D, logTag = "AppUpdateManagerImpl")
public class AppUpdateManagerImpl extends BaseAppUpdateManager implements InstallStateUpdatedListener {

    private static final Log LOG = Log.getLog(AppUpdateManagerImpl.class);

    private final AppUpdateManager appUpdateManager;
    /**
     * Set by onUpdateInfo and cleared by startUpdateFlow; null means no flow can start.
     */
    private AppUpdateInfo availableUpdate;

    public AppUpdateManagerImpl(Context context) {
        this(context, AppUpdateManagerFactory.create(context));
    }

    /**
     * Package-private constructor that takes the AppUpdateManager instead of creating one from the
     * context.
     */
    AppUpdateManagerImpl(Context context, AppUpdateManager appUpdateManager) {
        super(context);
        this.appUpdateManager = appUpdateManager;
    }

    @Override
    public void resume() {
        // Without a listener nothing could start the flow, so nothing is registered or queried.
        if (getListener() == null) {
            return;
        }
        appUpdateManager.registerListener(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                onUpdateInfo(info);
            }
        }).addOnFailureListener(e -> LOG.w("Failed to get app update info", e));
    }

    private void onUpdateInfo(AppUpdateInfo info) {
        AppUpdateListener listener = getListener();
        // Checked again because the listener may have been cleared while the info request was
        // pending.
        if (listener == null) {
            return;
        }
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            // Downloaded earlier but not installed yet: offer the restart again.
            finishFlow(AppUpdateFlowType.FLEXIBLE_ACCEPT);
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                && !wasOffered(info.availableVersionCode())) {
            // wasOffered keeps a version from being offered twice. Once startUpdateFlow has marked
            // version 42, a later resume that sees 42 again does nothing.
            availableUpdate = info;
            listener.onUpdateAvailable();
        }
    }

    @Override
    public void startUpdateFlow(Activity activity) {
        AppUpdateInfo info = availableUpdate;
        // Returns quietly when no update was announced or the announced one was already used.
        if (info == null) {
            return;
        }
        // Cleared before launching, so a second call cannot start the same flow again.
        availableUpdate = null;
        // Marked before the analytics call, so the dialog-shown event already carries the
        // increased counter.
        markOffered(info.availableVersionCode());
        getAnalytics().sendAnalyticAppUpdateDialogShown(RULE_NAME, getShowUpdateDialogCounter());
        appUpdateManager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
                .addOnSuccessListener(this::onFlowResult)
                .addOnFailureListener(e -> {
                    LOG.w("Failed to start app update flow", e);
                    finishFlow(AppUpdateFlowType.FLEXIBLE_FAILED);
                });
    }

    private void onFlowResult(Integer resultCode) {
        // RESULT_OK only means the user accepted. The flow ends later in onStateUpdate, once the
        // download finishes or fails.
        if (resultCode == Activity.RESULT_OK) {
            getAnalytics().sendAnalyticOnClickAppUpdateButton(RULE_NAME, getShowUpdateDialogCounter());
        } else if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
            // A failure reported by Play sends no analytics event here, unlike a cancel.
            finishFlow(AppUpdateFlowType.FLEXIBLE_FAILED);
        } else {
            // Any other code, such as the user closing the dialog, counts as a cancel.
            getAnalytics().sendAnalyticOnCancelAppUpdate(RULE_NAME, getShowUpdateDialogCounter());
            finishFlow(AppUpdateFlowType.FLEXIBLE_CANCEL);
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Only DOWNLOADED and FAILED end the flow; other states, such as downloading, are ignored.
        switch (state.installStatus()) {
            case InstallStatus.DOWNLOADED:
                getAnalytics().sendAnalyticOnNewVersionDownloaded(RULE_NAME, getShowUpdateDialogCounter());
                finishFlow(AppUpdateFlowType.FLEXIBLE_ACCEPT);
                break;
            case InstallStatus.FAILED:
                getAnalytics().sendAnalyticOnInstallationAppFailure(RULE_NAME, getShowUpdateDialogCounter());
                finishFlow(AppUpdateFlowType.FLEXIBLE_FAILED);
                break;
            default:
                break;
        }
    }

    @Override
    public void completeUpdate() {
        getAnalytics().sendAnalyticStartReinstallApp(RULE_NAME, getShowUpdateDialogCounter());
        // Installs the downloaded version, and Play restarts the app to do so.
        appUpdateManager.completeUpdate();
    }

    @Override
    public void pause() {
        // Undoes the registration made in resume; availableUpdate is kept.
        appUpdateManager.unregisterListener(this);
    }
}
