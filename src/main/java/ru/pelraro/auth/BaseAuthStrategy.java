package ru.pelraro.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.AuthParamsProvider;
import ru.pelraro.auth.request.AuthCommandBase;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.network.CommandCallback;

/**
 * Sign-in of an account through another service's OAuth for the account authenticator: the
 * command that signs in with a code or token, the bundle with the intent of the login screen when
 * the account must sign in again, and how the command's outcome is written into the
 * authenticator's answer. Strategies name these steps in one of two ways (createAuthCommand or
 * createCommand, createLoginIntentBundle or createAuthIntentBundle, putCommandResult or
 * applyResult); each pair is one step, and callers use the first name. By itself it signs in
 * with the code of another service's web sign-in.
 */
public class BaseAuthStrategy extends BaseO2AuthStrategy {

    private final Authenticator.AuthenticatorVisitor visitor;

    public BaseAuthStrategy(Authenticator.AuthenticatorVisitor visitor, OAuthParamsProvider authParamsProvider) {
        super(authParamsProvider);
        this.visitor = visitor;
    }

    protected Authenticator.AuthenticatorVisitor getVisitor() {
        return visitor;
    }

    protected CommandCallback createHostProvider(Context context, Bundle data) {
        return createCommandCallback(context, data);
    }

    /**
     * Signs the account in with the code (or token) another service gave; runs on the caller's
     * thread and answers the last command that ran.
     */
    protected Command<?, ?> createAuthCommand(AccountInfo info, Context context, String code, Bundle data) {
        return createCommand(info, context, code, data);
    }

    /**
     * Hands the code to the mail server with the OAuth settings of the account's sign-in type (its
     * type), together with the login the sign-in was started for when there is one.
     */
    protected Command<?, ?> createCommand(AccountInfo info, Context context, String code, Bundle data) {
        AuthParamsProvider params = getOAuthParamsProvider().getParamsFor(info.type, context);
        return TextUtils.isEmpty(info.name)
                ? OAuthCommandFactory.loginOAuth(context, createCommandCallback(context, data), code, params, data)
                : OAuthCommandFactory.loginOAuthWithLogin(context, info.name, createCommandCallback(context, data), code, params, data);
    }

    /**
     * Signs the account in with the code another service gave, on the caller's thread, and answers
     * how it ended as the authenticator's bundle (the account's name and session token when it
     * signed in).
     */
    public Bundle authenticate(Context context, AccountInfo info, String code) {
        Bundle result = new Bundle();
        putCommandResult(createAuthCommand(info, context, code, result), result);
        return result;
    }

    /**
     * The answer that sends the account to the login screen (the intent under "intent").
     */
    public Bundle createLoginIntentBundle(Context context, AccountInfo info) {
        return createAuthIntentBundle(context, info);
    }

    protected Bundle createAuthIntentBundle(Context context, AccountInfo info) {
        throw new UnsupportedOperationException(getClass().getName() + " has no login intent");
    }

    /**
     * Writes the outcome of the command createAuthCommand answered into the result bundle.
     */
    public void putCommandResult(Command<?, ?> command, Bundle result) {
        applyResult(command, result);
    }

    protected void applyResult(Command<?, ?> command, Bundle result) {
        AuthResultWriter.writeStatus(command instanceof AuthCommandBase ? (AuthCommandBase) command : null, result);
    }
}
