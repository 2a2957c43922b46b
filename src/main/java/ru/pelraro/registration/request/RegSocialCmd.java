/*
 * Concrete social sign-up request. Its annotations name the host resources, the path
 * api/v1/user/signup/social and verbose logging under its own tag. Params holds the three POST
 * fields taken from AccountData and one header value read from a string resource.
 * RegServerIdRequest parses the answer into a TokenResponse.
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
 * Registers an account from a social sign-in: sends the signup-prepare token and the new mailbox's
 * login and password, and gets the registration token back.
 */
@HostConfig(defHostStrRes = "string/account_def_host", defSchemeStrRes = "string/account_def_scheme", prefKey = "account")
@UrlPath(pathSegments = {"api", "v1", "user", "signup", "social"})
@LogConfig(logLevel = Level.V, logTag = "RegSocialCmd")
public class RegSocialCmd extends RegServerIdRequest<RegSocialCmd.Params> {

    public RegSocialCmd(Context context, AccountData accountData) {
        // The header text is read from resources while the arguments to super are built, so Params
        // is complete before the parent constructor receives it.
        super(context, new Params(accountData, context.getString(R.string.auth_csrf_header)));
    }

    public static class Params {
        @Param(method = HttpMethod.POST, name = "signup_token")
        private final String signupToken;

        @Param(method = HttpMethod.POST, name = "login")
        private final String login;

        @Param(method = HttpMethod.POST, name = "password")
        private final String password;

        /**
         * Unlike the other three fields, this one is marked HEADER_ADD instead of POST.
         */
        @Param(method = HttpMethod.HEADER_ADD, name = "X-Mobile-App")
        private final String mobileAppHeader;

        /**
         * The values are copied from AccountData when the command is built, so later changes to
         * that AccountData don't reach this request. A null property stays null here.
         */
        Params(AccountData accountData, String mobileAppHeader) {
            this.signupToken = accountData.getSignupPrepareToken();
            this.login = accountData.getLogin();
            this.password = accountData.getPassword();
            this.mobileAppHeader = mobileAppHeader;
        }
    }
}
