/*
 * Reads the authenticator switches from this application's boolean resources through the given
 * context, afresh on each call, so each answer follows the resources of the current configuration.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import com.my.mail.R;

/**
 * The authenticator switches as this application's resources set them.
 */
public class ContentRegistry {

    private final Context context;

    public ContentRegistry(Context context) {
        this.context = context;
    }

    /**
     * Resources.getBoolean throws Resources.NotFoundException when the id names no boolean
     * resource, so every switch needs a value in the resources.
     */
    private boolean flag(int resId) {
        return context.getResources().getBoolean(resId);
    }

    public boolean isEnabled() {
        return flag(R.bool.authenticator_enabled);
    }

    public boolean isAuthenticatorActive() {
        return flag(R.bool.authenticator_active);
    }

    public boolean isOAuthEnabled() {
        return flag(R.bool.authenticator_oauth_enabled);
    }

    public boolean isOauth2Enabled() {
        return flag(R.bool.authenticator_oauth2_enabled);
    }

    public boolean isTokenAuthorization() {
        return flag(R.bool.authenticator_token_authorization);
    }

    public boolean isShowToolbar() {
        return flag(R.bool.authenticator_show_toolbar);
    }

    public boolean isSilentAuthAvailable() {
        return flag(R.bool.authenticator_silent_auth_available);
    }
}
