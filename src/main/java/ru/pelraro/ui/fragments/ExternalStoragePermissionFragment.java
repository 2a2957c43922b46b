/*
 * Shows a screen that asks for permission to write to external storage, following the same pattern
 * as the contacts screen but without any controller. Grant starts the system request, and skip
 * reports a denial at once. A result for exactly that one permission is sorted into granted,
 * blocked or denied. Granted and denied go to the parent fragment and analytics, while blocked
 * goes to the base class.
 */
package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.Collections;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ExternalStoragePermissionFragment")
public class ExternalStoragePermissionFragment extends PermissionRequestFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.external_storage_permission_fragment, container, false);

        view.findViewById(R.id.button_grand_permission).setOnClickListener(new GrantClickListener());
        view.findViewById(R.id.button_skip).setOnClickListener(new SkipClickListener());

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other shape of request, such as an empty or multi-permission array, fall
        // through with no action.
        if (permissions.length == 1 && Permission.WRITE_EXTERNAL_STORAGE.getName().equals(permissions[0])) {
            if (Permission.WRITE_EXTERNAL_STORAGE.isGranted(getActivity())) {
                onStorageGranted();
            } else if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(getActivity())) {
                onPermissionBlocked(Permission.WRITE_EXTERNAL_STORAGE);
            } else {
                onStorageDenied();
            }
        }
    }

    private void onStorageDenied() {
        notifyPermissionDenied();
        MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Denied");
    }

    private void onStorageGranted() {
        notifyPermissionGranted();
        MailAppDependencies.analytics(getContext()).storageAccessViewResolutionState("Granted");
    }

    private class GrantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestAppPermissions(Collections.singletonList(Permission.WRITE_EXTERNAL_STORAGE), RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
        }
    }

    private class SkipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The analytics label "Skipped" is what tells this path apart from a real denial,
            // since the parent is notified the same way.
            notifyPermissionDenied();
            MailAppDependencies.analytics(getContext())
                    .storageAccessViewResolutionState("Skipped");
        }
    }

}
