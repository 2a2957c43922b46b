package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.Fragment;

import java.util.List;

import com.my.mail.R;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.view.dialog.alert.AppAlertDialogBuilder;

/**
 * Base of the mail screens' fragments: asks for runtime permissions on their behalf and explains a
 * permission that the system will no longer ask for.
 */
public class BaseMailFragment extends Fragment {

    /**
     * Asks the system for the given permissions; each is recorded as requested. The answer comes
     * to onRequestPermissionsResult with the request code's id.
     */
    protected void askPermissions(List<Permission> permissions, RequestCode requestCode) {
        requestPermissions(Permission.permissionsToNames(requireContext(), permissions), requestCode.id());
    }

    protected void requestAppPermissions(List<Permission> permissions, RequestCode requestCode) {
        askPermissions(permissions, requestCode);
    }

    /**
     * The permission was refused for good (no rationale any more): the user can only grant it in
     * the app settings, so its description is shown.
     */
    protected void onPermissionBlocked(Permission permission) {
        showPermissionDescription(permission);
    }

    protected void showPermissionDescription(Permission permission) {
        AppAlertDialogBuilder builder = new AppAlertDialogBuilder(requireActivity());
        builder.setTitle(R.string.permissions_dialog_title);
        builder.setMessage(getString(permission.getDescription(), getString(R.string.about_dialog_app_name)));
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }
}
