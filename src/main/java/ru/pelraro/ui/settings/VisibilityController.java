package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * Which accounts an account chooser lets the user pick, and the footer text that tells why the
 * others are greyed out. The chooser gets it by name in the extra_visibility_controller extra.
 */
public enum VisibilityController {
    /**
     * Every account can be picked.
     */
    ALL {
        @Override
        public boolean isEnabled(AccountManagerWrapper accountManager, String login) {
            return true;
        }

        @Override
        public String getPermissionsStr(Context context) {
            return "";
        }
    },
    /**
     * Only accounts that signed in to the mail service itself (password, SMS code or VK
     * connect) can be picked: their phone and sessions are managed by SMS confirmation, which
     * accounts signed in through another provider's OAuth do not have.
     */
    SMS {
        @Override
        public boolean isEnabled(AccountManagerWrapper accountManager, String login) {
            String type = accountManager.getUserData(new Account(login, "com.my.mail"), "type");
            if (type == null) {
                return true;
            }
            switch (Authenticator.Type.valueOf(type)) {
                case DEFAULT:
                case SMS:
                case VK_CONNECT:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public String getPermissionsStr(Context context) {
            return context.getString(R.string.visibility_sms_only);
        }
    };

    public abstract boolean isEnabled(AccountManagerWrapper accountManager, String login);

    public abstract String getPermissionsStr(Context context);
}
