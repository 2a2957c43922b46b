/*
 * Settings entry for PIN protection. Its title mentions the fingerprint only when the fingerprint
 * permission is granted and a fingerprint is available. A click while a PIN is set opens the PIN
 * screen in validate mode and waits for a result under VALIDATE_PIN_BEFORE_ENTER_SETTINGS, which
 * PinLockController.onActivityResult handles. Without a PIN, a click opens the protection settings
 * screen directly.
 */
package ru.pelraro.ui.fragments.settings.pin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;

public class PinProtectionPreference extends Preference {

    public PinProtectionPreference(Context context) {
        this(context, null);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinProtectionPreference(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {
        // The title is recomputed on every bind, before the superclass binds the views, so a
        // change in fingerprint availability shows the next time the row is drawn.
        setTitle(getPinProtectionTitle(getContext()));
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        if (ProtectionSettingsActivity.isPinEnabled(getContext())) {
            openPinChange();
        } else {
            openProtectionSettings();
        }
    }

    private void openProtectionSettings() {
        Intent intent = new Intent(getContext(), ProtectionSettingsActivity.class);
        ((Activity) getContext()).startActivity(intent);
    }

    /**
     * Both the intent and the launch cast the context to Activity, so this preference must be
     * shown with an Activity as its context, or a ClassCastException is thrown.
     */
    private void openPinChange() {
        Intent intent = new Intent((Activity) getContext(), PinChangeActivity.class);
        intent.setAction("action_validate_pin");
        // The title extra carries a string resource id, not text.
        intent.putExtra("pin_change_extra_key_title", R.string.pin_protection);
        ((Activity) getContext()).startActivityForResult(intent, RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS.id());
    }

    @StringRes
    public static int getPinProtectionTitle(Context context) {
        // Both conditions must hold: with the permission granted but no fingerprint available, the
        // plain PIN title is returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED &&
                FingerprintHelper.isFingerprintAvailable(context)) {
            return R.string.pin_protection_and_finger;
        } else {
            return R.string.pin_protection;
        }
    }
}
