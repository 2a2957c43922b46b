package ru.pelraro.host;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthorizeSecStepRequest;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

/**
 * An account put in place as the program's sign-in leaves it: a session opened on the server by
 * the app's own sign-in request, the account of type com.my.mail added through the data manager
 * (as BaseAuthActivity.onAuthSucceeded adds it, with its sign-in type as user data) and its
 * profile made the current one.
 */
public final class SignedInAccount {

    private SignedInAccount() {
    }

    public static MailboxProfile signIn(Context context, String login, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("Login", login);
        form.put("Password", password);
        try {
            new AuthorizeSecStepRequest(context, "inbox", form, new AuthStrategy.Params(context, Bundle.EMPTY))
                    .execute(new DefaultExecutorProvider()).getOrThrow();
        } catch (Exception e) {
            throw new IllegalStateException("The sign-in request failed", e);
        }
        Bundle userData = new Bundle();
        userData.putString("type", Authenticator.Type.DEFAULT.toString());
        CommonDataManager dataManager = CommonDataManager.from(context);
        dataManager.addAccount(new Account(login, "com.my.mail"), password, userData);
        MailboxProfile profile = dataManager.findProfile(login);
        dataManager.setActiveProfile(profile);
        return profile;
    }
}
