package ru.pelraro.logic.content;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.ui.FolderLoginListener;
import ru.pelraro.ui.fragments.InteractorAccessor;

/**
 * A screen's answer to refused access requests. Each refusal keeps the request's callback until
 * what it waits for happens: the PIN screen or the permission screen reports back, the activity
 * is resumed, the data manager is ready or the folder login ends. The callback is then told
 * onAccessed, so its request runs again, or onAccessDenied / onCancelled. Kept across activity
 * recreation; the screen sets itself as host while it lives.
 */
public class CompositeAccessProcessor implements AccessErrorListener, AccessStateVisitorAcceptor.AccessStateVisitor,
        FolderAccessProcessor.Host {

    /**
     * The screen that shows what the processor asks for.
     */
    public interface AccessProcessorHost extends FolderLoginListener {

        boolean isAlive();

        AccountManagerWrapper getAuthManager();

        void finishScreen();

        boolean isDetached();

        void showPermissions(List<Permission> permissions);

        /**
         * Starts the PIN validation screen.
         */
        void showLoading();

        /**
         * Whether the host's activity is the one in front.
         */
        boolean isActivity();

        FragmentActivity getActivity();

        Context getContext();

        MailContentManager getDataManager();

        /**
         * Leaves the app (the PIN was not entered).
         */
        void hideLoading();

        void showFolder(MailBoxFolder folder);

        Fragment findFragment(String tag);

        void addFragment(Fragment fragment, String tag);

        void restartApp();

        Collection<AuthAccessProcessor.AuthAccessItem> getAuthAccessItems();

        AccountManagerPinStorage getPinStorage();
    }

    private final AuthAccessProcessor authProcessor = new AuthAccessProcessor();
    private final FolderAccessProcessor folderProcessor = new FolderAccessProcessor();
    private final List<AccessCallBack> pinPending = new ArrayList<>();
    private final List<AccessCallBack> permissionPending = new ArrayList<>();
    private final List<AccessCallBack> notResumedPending = new ArrayList<>();
    private final List<Runnable> dataManagerPending = new ArrayList<>();
    private List<Permission> pendingPermissions;
    private boolean pinRequested;
    private boolean permissionsRequested;
    private AccessProcessorHost host;
    private InteractorAccessor interactorAccessor;

    public void setHost(AccessProcessorHost host) {
        this.host = host;
        if (host != null) {
            folderProcessor.reattach(this);
        }
    }

    public void setInteractorAccessor(InteractorAccessor interactorAccessor) {
        this.interactorAccessor = interactorAccessor;
    }

    @Override
    public void onPinAccessDenied(AccessCallBack back) {
        if (host != null && !host.getPinStorage().hasPin()) {
            // The PIN was turned off meanwhile: nothing to wait for.
            accessed(back);
            return;
        }
        add(pinPending, back);
        requestPinIfPossible();
    }

    @Override
    public void onPermissionDenied(AccessCallBack back, List<Permission> permissions) {
        add(permissionPending, back);
        pendingPermissions = permissions;
        requestPermissionsIfPossible();
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack back, MailboxProfile profile) {
        if (host != null) {
            authProcessor.process(host, back, profile);
        } else if (back != null) {
            back.onAccessDenied();
        }
    }

    @Override
    public void onActivityNotResumed(AccessCallBack back) {
        add(notResumedPending, back);
    }

    @Override
    public void onAccessibilityException(AccessCallBack back) {
        if (back != null) {
            back.onAccessDenied();
        }
    }

    @Override
    public void onDataManagerNotReady(final AccessCallBack back, MailContentManager dataManager) {
        if (back == null) {
            return;
        }
        // The data manager runs posted tasks once it is initialised; it holds them weakly, so
        // they are kept here until then.
        Runnable retry = new Runnable() {
            @Override
            public void run() {
                dataManagerPending.remove(this);
                back.onAccessed();
            }
        };
        dataManagerPending.add(retry);
        dataManager.postTask(retry);
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack back, MailBoxFolder folder) {
        if (host == null) {
            if (back != null) {
                back.onAccessDenied();
            }
            return;
        }
        folderProcessor.onFolderAccessDenied(this, back, folder);
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack back, long folderId) {
        if (back != null) {
            back.onAccessDenied();
        }
    }

    /**
     * The PIN screen's answer: entered, the waiting requests run; "forgot PIN" (7629, the PIN
     * screens' request to sign out, as the PIN lock reads it) drops the PIN, signs the accounts out
     * and starts the app again with the user's data dropped; else the app is left.
     */
    public void onPinActivityResult(int resultCode) {
        pinRequested = false;
        List<AccessCallBack> callbacks = take(pinPending);
        if (resultCode == Activity.RESULT_OK) {
            for (AccessCallBack back : callbacks) {
                back.onAccessed();
            }
        } else if (resultCode == 7629 && host != null) {
            host.getDataManager().getStorage().clear();
            host.getDataManager().logoutAll(host::restartApp);
        } else {
            for (AccessCallBack back : callbacks) {
                back.onCancelled();
            }
            if (host != null) {
                host.hideLoading();
            }
        }
    }

    public void onPermissionGrantedResult(boolean granted) {
        permissionsRequested = false;
        pendingPermissions = null;
        List<AccessCallBack> callbacks = take(permissionPending);
        for (AccessCallBack back : callbacks) {
            if (granted) {
                back.onAccessed();
            } else {
                back.onAccessDenied();
            }
        }
        if (!granted && host != null) {
            host.finishScreen();
        }
    }

    /**
     * The activity tells of its resume from within onResume, while its lifecycle is not yet
     * RESUMED; the waiting requests are told after that, once the resume has finished.
     */
    public void onActivityResumed() {
        final List<AccessCallBack> callbacks = take(notResumedPending);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AccessCallBack back : callbacks) {
                    back.onAccessed();
                }
            }
        });
    }

    /**
     * The host became visible, was paused or resumed: a PIN or permission request that could not
     * be shown before is shown now.
     */
    public void notifyHostStateChanged() {
        requestPinIfPossible();
        requestPermissionsIfPossible();
    }

    public void onFolderLoginCompleted(MailBoxFolder folder) {
        folderProcessor.onFolderLoginCompleted();
        if (host != null) {
            host.showFolder(folder);
        }
    }

    public void onFolderRefreshed(MailBoxFolder folder) {
        folderProcessor.onFolderLoginCompleted();
    }

    public void onFolderLoginDenied() {
        folderProcessor.onFolderLoginDenied();
    }

    public void cancelFolderAccess() {
        folderProcessor.cancel();
    }

    public boolean hasPendingFolderAccessEvents() {
        return folderProcessor.hasPending();
    }

    /**
     * Forgets every waiting request without telling it.
     */
    public void clear() {
        pinPending.clear();
        permissionPending.clear();
        notResumedPending.clear();
        dataManagerPending.clear();
        folderProcessor.clear();
        pendingPermissions = null;
        pinRequested = false;
        permissionsRequested = false;
    }

    @Override
    public Fragment findFragmentByTag(String tag) {
        return host != null ? host.findFragment(tag) : null;
    }

    @Override
    public void addFragment(Fragment fragment, String tag) {
        if (host != null) {
            host.addFragment(fragment, tag);
        }
    }

    @Override
    public FolderLoginListener getFolderLoginListener() {
        return host;
    }

    @Override
    public InteractorAccessor getInteractorAccessor() {
        return interactorAccessor;
    }

    private boolean canShow() {
        return host != null && host.isAlive() && !host.isDetached() && host.isActivity();
    }

    private void requestPinIfPossible() {
        if (!pinPending.isEmpty() && !pinRequested && canShow()) {
            pinRequested = true;
            host.showLoading();
        }
    }

    private void requestPermissionsIfPossible() {
        if (!permissionPending.isEmpty() && !permissionsRequested && canShow()) {
            permissionsRequested = true;
            host.showPermissions(pendingPermissions);
        }
    }

    private static void add(List<AccessCallBack> list, AccessCallBack back) {
        if (back != null && !list.contains(back)) {
            list.add(back);
        }
    }

    private static void accessed(AccessCallBack back) {
        if (back != null) {
            back.onAccessed();
        }
    }

    private static List<AccessCallBack> take(List<AccessCallBack> list) {
        List<AccessCallBack> callbacks = new ArrayList<>(list);
        list.clear();
        return callbacks;
    }
}
