/*
 * Confirms a social sign-up on the account host's api/v1/user/signup/social/confirm path through
 * the cookie request base. The constructor takes the token from the account data's id and the
 * header value from a string resource. Params carries both, and each field's @Param tells the
 * network layer where it goes: reg_token as a POST field and X-Mobile-App as an added header.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import ru.pelraro.network.HostConfig;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.resources.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Confirms a social registration by its registration token (the account data's id) and gets the
 * url that sets the new account's cookies.
 */
@HostConfig(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "social", "confirm"})
@LogConfig(logLevel = Level.V, logTag = "RegCheckSocialCmd")
public class RegCheckSocialCmd extends RegServerCookieRequest<RegCheckSocialCmd.Params> {

    public RegCheckSocialCmd(Context context, AccountData accountData) {
        super(context, new Params(accountData.getId(), context.getString(R.string.auth_csrf_header)));
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "reg_token")
        private final String regToken;

        /**
         * HEADER_ADD puts this value on the request as a header, not into the body.
         */
        @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App")
        private final String mobileAppHeader;

        /**
         * Package-private, so code outside this package cannot build Params.
         */
        Params(String regToken, String mobileAppHeader) {
            this.regToken = regToken;
            this.mobileAppHeader = mobileAppHeader;
        }
    }
}
