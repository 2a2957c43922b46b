package ru.pelraro.ui.writemail;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import mailserver.MailServer;

import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.request.AuthorizeSecStepRequest;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

/**
 * The account as the program's own sign-in leaves it: a session on the stand-in server, the
 * account manager's account of the app's type with its password, and its profile the data
 * manager's current one.
 */
public final class SignedInAccount {

    public static final String LOGIN = "alice@example.org";

    private SignedInAccount() {
    }

    public static void signIn(Context context, MailServer server) throws Exception {
        server.pointHostsAt(context);
        Map<String, String> form = new HashMap<>();
        form.put("Login", LOGIN);
        form.put("Password", "alice-pass");
        new AuthorizeSecStepRequest(context, "inbox", form, new AuthStrategy.Params(context, Bundle.EMPTY))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        addAccount(context);
    }

    /** The account on the device only: the server holds no session of it (signed out there). */
    public static void addAccount(Context context) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        dataManager.addAccount(new Account(LOGIN, "com.my.mail"), "alice-pass", new Bundle());
        dataManager.setActiveProfile(dataManager.findProfile(LOGIN));
    }
}
