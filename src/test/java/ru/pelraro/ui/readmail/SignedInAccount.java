package ru.pelraro.ui.readmail;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.request.AuthorizeSecStepRequest;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

/**
 * Test helper: leaves an account as the program's own sign-in does. The sign-in request opens the
 * account's session at the mail server stand-in, the sign-in screen's end adds the account of type
 * com.my.mail with its password through the data manager (BaseAuthActivity.onAuthSucceeded), and
 * its profile becomes the data manager's current one.
 */
final class SignedInAccount {

    static final String LOGIN = "alice@example.org";
    static final String PASSWORD = "alice-pass";

    private SignedInAccount() {
    }

    static void signIn(Context context) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("Login", LOGIN);
        form.put("Password", PASSWORD);
        new AuthorizeSecStepRequest(context, "inbox", form, new AuthStrategy.Params(context, Bundle.EMPTY))
                .execute(new DefaultExecutorProvider()).getOrThrow();
        CommonDataManager dataManager = CommonDataManager.from(context);
        dataManager.addAccount(new Account(LOGIN, "com.my.mail"), PASSWORD, new Bundle());
        dataManager.setDefaultProfile(dataManager.loadProfile(LOGIN));
        idleUntil(() -> true);
    }

    /** Runs the main looper until the condition holds (the commands answer on other threads). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
    }
}
