/*
 * Screen asking for phone-related permissions. The grant button requests call, call-log and
 * phone-state permissions together, and the skip button reports denial straight away. The result
 * handler sorts the phone-state outcome into accepted, no longer requestable (a description is
 * shown) or declined. Each step is logged to analytics.
 */
package ru.pelraro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ReadPhoneStatePermissionFragment")
public class ReadPhoneStatePermissionFragment extends PermissionRequestFragment {
    public static ReadPhoneStatePermissionFragment newInstance() {
        return new ReadPhoneStatePermissionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the returned root is the inflated layout itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.reg_libverify_phone_state_permission, container, false);
        root.findViewById(R.id.button_grand_permission).setOnClickListener(new GrantClickListener());
        root.findViewById(R.id.button_skip).setOnClickListener(new DeclineClickListener());

        // Logged each time the view is created, including recreations.
        MailAppDependencies.analytics(getContext()).onShowPhonePermissionRequestView();
        return root;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches only the three-permission request from GrantClickListener, where phone state is
        // the third entry, by size and entry rather than requestCode; any other result is ignored.
        if (permissions.length == 3 && Permission.READ_PHONE_STATE.getName().equals(permissions[2])) {
            // The state is read from the activity rather than from grantResults.
            if (Permission.READ_PHONE_STATE.isGranted(getActivity())) {
                MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Accept");
                notifyPermissionGranted();
            } else if (Permission.READ_PHONE_STATE.cannotBeRequested(getActivity())) {
                MailAppDependencies.analytics(getContext()).onPhonePermissionResult("ShowPermissionDescription");
                showPermissionDescription(Permission.READ_PHONE_STATE);
            } else {
                MailAppDependencies.analytics(getContext()).onPhonePermissionResult("Decline");
                notifyPermissionDenied();
            }
        }

    }

    /**
     * Skip button: records the decline and reports denial without asking the system.
     */
    private class DeclineClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Decline");
            ReadPhoneStatePermissionFragment.this.notifyPermissionDenied();
        }
    }

    /**
     * Grant button: records the accept, then asks for the three permissions in a single request.
     */
    private class GrantClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(getContext()).onPhonePermissionRequest("Accept");
            List<Permission> neededPermissions = new ArrayList<>();
            neededPermissions.add(Permission.CALL_PHONE);
            neededPermissions.add(Permission.READ_CALL_LOG);
            // Must stay third, because the result handler looks for phone state at index 2.
            neededPermissions.add(Permission.READ_PHONE_STATE);
            askPermissions(neededPermissions, RequestCode.READ_PHONE_STATE_PERMISSION);
        }
    }
}
