package ru.pelraro.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.ui.fragments.PermissionRequestFragment;
import ru.pelraro.ui.fragments.VitalPermissionsFragment;

/**
 * Shows the permissions page (VitalPermissionsFragment) for the runtime permissions that a screen
 * cannot work without ("extra_permissions", a list of Permission) and answers RESULT_OK when all of
 * them are granted, RESULT_CANCELED when they are denied or skipped.
 */
public class VitalPermissionsActivity extends AppCompatActivity implements PermissionRequestFragment.PermissionFragmentListener {

    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        if (PermissionAccess.getNotGrantedPermissions(this, (List<Permission>) getIntent().getSerializableExtra(EXTRA_PERMISSIONS)).isEmpty()) {
            finishWith(true);
        } else {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VitalPermissionsFragment()).commit();
        }
    }

    @Override
    public void onPermissionGranted() {
        finishWith(true);
    }

    @Override
    public void onPermissionDenied() {
        finishWith(false);
    }

    private void finishWith(boolean granted) {
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
