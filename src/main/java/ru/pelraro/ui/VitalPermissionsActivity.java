package ru.pelraro.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Permission;

/**
 * Asks for the runtime permissions that a screen cannot work without ("extra_permissions", a list of
 * Permission) and answers RESULT_OK when all of them are granted, RESULT_CANCELED otherwise.
 */
public class VitalPermissionsActivity extends AppCompatActivity {

    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        List<Permission> missing = getMissingPermissions();
        if (missing.isEmpty()) {
            finishWith(true);
        } else {
            ActivityCompat.requestPermissions(this, Permission.permissionsToNames(this, missing),
                    RequestCode.GET_BASE_PERMISSIONS.id());
        }
    }

    @SuppressWarnings("unchecked")
    private List<Permission> getMissingPermissions() {
        List<Permission> missing = new ArrayList<>();
        List<Permission> permissions = (List<Permission>) getIntent().getSerializableExtra(EXTRA_PERMISSIONS);
        if (permissions != null) {
            for (Permission permission : permissions) {
                if (permission != null && !permission.isGranted(this)) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length == permissions.length;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        finishWith(granted);
    }

    private void finishWith(boolean granted) {
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
