package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;

import ru.pelraro.network.CommandCallback;

/**
 * Sign-in of an account through another service's OAuth2, with the settings the provider gives
 * for the account's type. Subclasses add to the auth bundle before sign-in and may send the
 * requests elsewhere.
 */
public class BaseO2AuthStrategy implements AuthStrategy {

    private final OAuthParamsProvider params;

    public BaseO2AuthStrategy(OAuthParamsProvider params) {
        this.params = params;
    }

    protected OAuthParamsProvider getOAuthParamsProvider() {
        return params;
    }

    /**
     * Called with the bundle the sign-in is made from, before it runs; adds nothing by default.
     */
    protected void onPreAuth(Context context, AccountInfo account, Bundle to) {
    }

    /**
     * Where this strategy's requests go; by default the account host with the data as extra auth
     * parameters.
     */
    protected CommandCallback createCommandCallback(Context ctx, Bundle data) {
        return new AuthStrategy.Params(ctx, data);
    }
}
