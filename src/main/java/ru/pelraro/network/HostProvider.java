/*
 * Builds request urls from a scheme and host stored in the default shared preferences, with string
 * resources as defaults. It adds the platform param and the system user agent, and signs nothing.
 */
package ru.pelraro.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * A host read from the default preferences ("<prefKey>_scheme", "<prefKey>_host"), falling back to
 * the given scheme and host resources.
 */
public class HostProvider implements CommandCallback {

    private final Context mContext;
    private final String mPrefKey;
    private final int mDefScheme;
    private final int mDefHost;

    public HostProvider(Context context, String prefKey, int defScheme, int defHost) {
        // Only the application context is kept, so the provider holds no shorter-lived context.
        mContext = context.getApplicationContext();
        mPrefKey = prefKey;
        mDefScheme = defScheme;
        mDefHost = defHost;
    }

    public String getHostPrefKey() {
        return mPrefKey + "_host";
    }

    @Override
    public Uri.Builder getUrlBuilder() {
        // Preferences are read on each call, so a changed host applies to the next request. With
        // prefKey "api" the keys are "api_scheme" and "api_host".
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        String scheme = prefs.getString(mPrefKey + "_scheme", mContext.getString(mDefScheme));
        String host = prefs.getString(getHostPrefKey(), mContext.getString(mDefHost));
        // encodedAuthority takes the host string as given, so it can include a port.
        return new Uri.Builder().scheme(scheme).encodedAuthority(host);
    }

    @Override
    public void getPlatformSpecificParams(Uri.Builder builder) {
        builder.appendQueryParameter("mp", "android");
    }

    @Override
    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    @Override
    public void sign(Uri.Builder builder, SignParams params) {
    }
}
