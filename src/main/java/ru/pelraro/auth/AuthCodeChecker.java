package ru.pelraro.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ru.pelraro.util.CloudUtils;

/**
 * Finds out whether a login may sign in with a code sent by SMS instead of its password: when SMS
 * sign-in is on and the login is a mail address. The answer comes on the main thread.
 */
public class AuthCodeChecker {

    public interface Callback {
        void onCodeAuthAvailable();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public AuthCodeChecker(Context context) {
    }

    /**
     * Tells the callback only when a code may be asked for; says nothing otherwise.
     */
    public void checkAuthCode(String login, final Callback callback) {
        if (CloudUtils.isSmsSignInEnabled() && !TextUtils.isEmpty(login)
                && Authenticator.EmailValidator.isValid(login)) {
            handler.post(callback::onCodeAuthAvailable);
        }
    }
}
