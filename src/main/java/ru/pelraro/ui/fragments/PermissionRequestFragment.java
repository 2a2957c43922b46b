/*
 * Base for permission screens. On attach it binds to a PermissionFragmentListener, taken from the
 * parent fragment if there is one and otherwise from the activity. It records when each request is
 * made, so the result handler can time the system's answer. Subclasses report outcomes through
 * notifyPermissionGranted and notifyPermissionDenied.
 */
package ru.pelraro.ui.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BaseMailboxFragment;
import ru.pelraro.utils.InstanceChecks;

public class PermissionRequestFragment extends BaseMailboxFragment {

    private PermissionFragmentListener listener;
    /**
     * Wall-clock milliseconds of the last askPermissions call; it stays 0 until a request is made.
     */
    private long lastRequestTime;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void askPermissions(List<Permission> permissions, RequestCode requestCode) {
        lastRequestTime = System.currentTimeMillis();
        super.askPermissions(permissions, requestCode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A parent fragment takes precedence over the activity as the listener.
        if (getParentFragment() != null) {
            Fragment parent = getParentFragment();
            // The type is checked before the cast below.
            InstanceChecks.requireInstanceOf(parent, PermissionFragmentListener.class);
            listener = (PermissionFragmentListener) parent;
        } else {
            InstanceChecks.requireInstanceOf(activity, PermissionFragmentListener.class);
            listener = (PermissionFragmentListener) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that notifications arriving after detach are dropped.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result arriving this fast means the system answered without showing a dialog
        if ((System.currentTimeMillis() - lastRequestTime)< 200) {
            // Example: a result 150 ms after askPermissions is counted and one at 250 ms is not;
            // with no request made yet, the gap from 0 is large and nothing is sent.
            MailAppDependencies.analytics(getContext()).sendPermissionsInstructionFakeClick();
        }
    }

    /**
     * Does nothing while detached, as does notifyPermissionGranted.
     */
    protected void notifyPermissionDenied() {
        if(listener != null) {
            listener.onPermissionDenied();
        }
    }

    protected void notifyPermissionGranted() {
        if(listener != null) {
            listener.onPermissionGranted();
        }

    }

    public interface PermissionFragmentListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
