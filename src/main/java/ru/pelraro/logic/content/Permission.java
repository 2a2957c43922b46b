package ru.pelraro.logic.content;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.RequestCode;

/**
 * A runtime permission the app asks for, with the label and the description (formatted with the
 * app name) shown when it is missing. Requests are recorded in the application's
 * PermissionAccessHistoryImpl: a permission once asked for, still denied and without rationale
 * means the user chose not to be asked again, so it cannot be requested any more.
 */
public enum Permission {
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_label_storage, R.string.permission_description_storage),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, R.string.permission_label_contacts, R.string.permission_description_contacts),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, R.string.permission_label_contacts, R.string.permission_description_contacts),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, R.string.permission_label_phone, R.string.permission_description_phone),
    READ_CALL_LOG(Manifest.permission.READ_CALL_LOG, R.string.permission_label_phone, R.string.permission_description_phone),
    CALL_PHONE(Manifest.permission.CALL_PHONE, R.string.permission_label_phone, R.string.permission_description_phone),
    CAMERA(Manifest.permission.CAMERA, R.string.permission_label_camera, R.string.permission_description_camera);

    private final String mName;
    private final int mPermissionLabel;
    private final int mDescription;

    Permission(String name, int permissionLabel, int description) {
        mName = name;
        mPermissionLabel = permissionLabel;
        mDescription = description;
    }

    public String getName() {
        return mName;
    }

    public int getPermissionLabel() {
        return mPermissionLabel;
    }

    public int getDescription() {
        return mDescription;
    }

    public boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, mName) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRationale(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, mName);
    }

    public boolean cannotBeRequested(Activity activity) {
        PermissionAccessHistoryImpl history = getHistory(activity);
        return !isGranted(activity) && history != null && history.isRequested(this) && !shouldShowRationale(activity);
    }

    public boolean shouldBeRequested(Activity activity) {
        return !isGranted(activity) && !cannotBeRequested(activity);
    }

    public void request(Fragment fragment, RequestCode requestCode) {
        fragment.requestPermissions(permissionsToNames(fragment.requireContext(), Collections.singletonList(this)), requestCode.id());
    }

    /**
     * The platform names of the given permissions, in order, for a request that is about to be
     * made: each is recorded as requested.
     */
    public static String[] permissionsToNames(Context context, List<Permission> permissions) {
        PermissionAccessHistoryImpl history = getHistory(context);
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            Permission permission = permissions.get(i);
            names[i] = permission.getName();
            if (history != null) {
                history.markRequested(permission);
            }
        }
        return names;
    }

    private static PermissionAccessHistoryImpl getHistory(Context context) {
        Context app = context.getApplicationContext();
        return app instanceof MailApplication ? ((MailApplication) app).getPermissionAccessHistory() : null;
    }
}
