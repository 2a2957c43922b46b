/*
 * Base for events that need the write-external-storage permission before running; the permission
 * is fixed in the constructor. Cancelling completes the event. On denial, if the owner is still
 * added, a short toast explains the first permission that can no longer be requested.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.widget.Toast;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.Permission;

public abstract class WriteExternalStoragePermissionCheckEvent<T extends BaseMailFragment, C> extends PermissionCheckEvent<T, C> {

    private static final long serialVersionUID = -9077879523577931152L;

    protected WriteExternalStoragePermissionCheckEvent(T owner) {
        super(owner, Permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Completes the event so it is not left pending, and reports the cancel as handled.
     */
    @Override
    public boolean onCancelled() {
        onEventComplete();
        return true;
    }

    @Override
    public void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions) {
        super.onPermissionDenied(accessCallBack, permissions);
        BaseMailFragment owner = getOwner();
        if (owner != null && owner.isAdded()) {
            // The loop stops after the first toast, so at most one is shown; storage gets its own
            // attach-specific text, other permissions their description.
            for (Permission permission : permissions) {
                if (permission.equals(Permission.WRITE_EXTERNAL_STORAGE)
                        && Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(owner.getActivity())) {
                    Toast.makeText(owner.getContext(), owner.getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Other permissions get a toast only when they are still not granted and can no
                // longer be requested.
                if (!permission.isGranted(owner.getActivity()) && permission.cannotBeRequested(owner.getActivity())) {
                    Toast.makeText(owner.getContext(), permission.getDescription(), Toast.LENGTH_SHORT).show();
                    break;
                }
            }

        }
    }
}
