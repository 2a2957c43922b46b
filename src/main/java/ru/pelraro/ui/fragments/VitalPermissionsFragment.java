/*
 * Lists the permissions the hosting activity asked for that are still not granted, read from its
 * intent extra "extra_permissions". On every resume and every permission result the list is
 * checked again. When nothing is missing, the parent fragment is told the permissions were
 * granted; otherwise the numbered lines are rebuilt. The grant button requests every missing
 * permission at once. Each line's detail button opens a dialog with that permission's description,
 * and the dialog's OK button leads to the app's system settings page. Skip simply reports a
 * denial.
 */
package ru.pelraro.ui.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.safeutils.SafePackageManager;
import ru.pelraro.view.dialog.alert.AppAlertDialogBuilder;

@LogConfig(logLevel = Level.D, logTag = "VitalPermissionsFragment")
public class VitalPermissionsFragment extends PermissionRequestFragment {

    /**
     * Assigned in onCreateView; populatePermissionLines empties and refills it on each rebuild.
     */
    private LinearLayout permissionsContainer;

    private final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyPermissionDenied();
        }
    };

    private View.OnClickListener grantClickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {
            requestVitalPermissions();
        }
    };

    /**
     * Set on the first grant tap and never cleared in this code. From then on, the detail buttons
     * stay visible whatever the rationale state.
     */
    private boolean grantRequested = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.vital_permissions_fragment, container, false);

        permissionsContainer = (LinearLayout) view.findViewById(R.id.message_container);

        view.findViewById(R.id.grand_permission).setOnClickListener(grantClickListener);
        view.findViewById(R.id.button_skip).setOnClickListener(skipClickListener);

        MailAppDependencies.analytics(getContext())
                .permissionsRequiredView();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list is rechecked after any result, whatever the requestCode or grantResults.
        updatePermissionsView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also covers coming back from the settings screen opened by openAppSettings, where
        // the user may have changed permissions by hand.
        updatePermissionsView();
    }

    private void updatePermissionsView() {
        if (getMissingPermissions().isEmpty()) {
            notifyPermissionGranted();
        } else {
            populatePermissionLines();
        }
    }

    private void populatePermissionLines() {
        List<Permission> permissions = getMissingPermissions();

        // Numbering starts at 1 and tracks i + 1. For example, two missing permissions give the
        // lines "1." and "2.".
        int lineNumber = 1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Clearing first keeps repeated rebuilds from each resume or result from stacking
        // duplicate lines.
        permissionsContainer.removeAllViews();

        for (int i = 0; i < permissions.size(); ++i) {
            String lineNumberText = String.valueOf(lineNumber++);
            String permissionName = getString(permissions.get(i).getPermissionLabel());
            // The description string resource is formatted with the app name as its single
            // argument.
            String permissionDescription = getString(permissions.get(i).getDescription(), getString(R.string.about_dialog_app_name));

            View line = createPermissionLine(inflater, lineNumberText, permissionName, permissionDescription);
            permissionsContainer.addView(line);
        }
    }

    private String getSettingsActionLabel() {
        // This label is used only for analytics: "OKClose" when no activity resolves the settings
        // intent, otherwise "OKToSettings".
        return getAppSettingsComponent() == null ? "OKClose" : "OKToSettings";
    }

    private ComponentName getAppSettingsComponent() {
        // withDefault(null) makes a failed resolution come back as null, which both callers treat
        // as "no settings screen".
        return SafePackageManager.from(getActivity()).resolveActivity(buildAppSettingsIntent()).withDefault(null).get();
    }

    private RelativeLayout createPermissionLine(LayoutInflater inflater, String lineNumber, String permissionName, String description) {

        // The line is inflated without a parent, so its layout params are set explicitly on the
        // next line.
        RelativeLayout line = (RelativeLayout) inflater.inflate(R.layout.permission_message_line, null);
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView lineNumberTextView = (TextView) line.findViewById(R.id.message_line_number);
        lineNumberTextView.setText(lineNumber + ".");

        TextView messageTextView = (TextView) line.findViewById(R.id.message_text);
        messageTextView.setText(permissionName);

        View detailButton = line.findViewById(R.id.message_desc_button);

        detailButton.setOnClickListener(new PermissionDescriptionClickListener(description));

        // The value is the same for every line, but the missing list is queried again for each
        // one.
        final boolean showRationale = allShouldShowRationale(getMissingPermissions()) || grantRequested;

        detailButton.setVisibility(showRationale ? View.VISIBLE : View.INVISIBLE);
        return line;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean allShouldShowRationale(List<Permission> permissions) {
        // Starts true and is ANDed per permission, so an empty list yields true and any single
        // false makes the result false. For example, flags true and false give false.
        boolean shouldShowRationale = true;
        for (Permission permission : permissions) {
            shouldShowRationale &= permission.shouldShowRationale(getActivity());
        }
        return shouldShowRationale;
    }

    private List<Permission> getMissingPermissions() {
        @SuppressWarnings("unchecked")
        ArrayList<Permission> permissions = (ArrayList<Permission>) getActivity().getIntent().getSerializableExtra("extra_permissions");
        return PermissionAccess.getNotGrantedPermissions(getActivity(), permissions);
    }

    public Intent buildAppSettingsIntent() {
        Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen opens in a new task, clearing any existing task it would join.
        appSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appSettings.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI points the details screen at this app.
        appSettings.setData(Uri.parse("package:" + getActivity().getPackageName()));
        return appSettings;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestVitalPermissions() {
        // This is set before the request so that the lines rebuilt after the result show their
        // detail buttons.
        grantRequested = true;
        requestAppPermissions(getMissingPermissions(), RequestCode.GET_VITAL_PERMISSIONS);
        MailAppDependencies.analytics(getContext())
                .permissionsRequiredActionEnabled();
    }

    public void openAppSettings() {
        Intent settings = buildAppSettingsIntent();
        // The activity is started only when something resolves the intent, while the analytics
        // event is sent either way.
        if (getAppSettingsComponent() != null) {
            startActivity(settings);
        }
        MailAppDependencies.analytics(getContext())
                .permissionReqInstrAction(getSettingsActionLabel());
    }

    private class PermissionDescriptionClickListener implements View.OnClickListener {

        private final String description;

        @Override
        public void onClick(View v) {
            AppAlertDialogBuilder builder = new AppAlertDialogBuilder(getActivity());
            builder.setTitle(R.string.permissions_dialog_title);
            builder.setMessage(description);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK in the description dialog goes to the app's settings, where a permission
                    // can be granted by hand.
                    openAppSettings();
                }
            });
            builder.create().show();
        }

        private PermissionDescriptionClickListener(String description) {
            this.description = description;
        }
    }

}
