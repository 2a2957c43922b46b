/*
 * Reads the stored show-images choice and, for the Wi-Fi choice, checks the current network.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The "show images" setting: always, never, or over Wi-Fi only (the default).
 */
public class ImagesPreferences {

    private static final String KEY_SHOW_IMAGES = "show_images_settings_pref";

    private final SharedPreferences preferences;
    private final Context context;

    public ImagesPreferences(SharedPreferences preferences, Context context) {
        this.preferences = preferences;
        this.context = context.getApplicationContext();
    }

    public boolean shouldLoadImages() {
        // A missing setting reads as "WIFI".
        String value = preferences.getString(KEY_SHOW_IMAGES, "WIFI");
        // Any value other than ALWAYS and NEVER is treated as the Wi-Fi-only rule.
        if ("ALWAYS".equals(value)) {
            return true;
        }
        if ("NEVER".equals(value)) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // Images are allowed only when an active network is connected and of Wi-Fi type. A missing
        // ConnectivityManager, no active network, or mobile data all give false.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
