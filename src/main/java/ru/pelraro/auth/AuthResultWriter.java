package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.os.Bundle;

import ru.pelraro.auth.request.AuthCommandBase;
import ru.pelraro.auth.request.VkOAuthSendAgentRequest;
import ru.pelraro.auth.request.YahooOAuth2SendAgentRequest;
import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * Writes how a sign-in step ended into the bundle the account authenticator answers with: on OK
 * (or a social sign-in's OK) KEY_BOOLEAN_RESULT true, with the session the step opened as
 * KEY_AUTHTOKEN; when an account must be bound first, the bind data; else the bad-authentication error code with
 * a message. A step that never ran (null) counts as failed.
 */
public final class AuthResultWriter {

    private AuthResultWriter() {
    }

    public static void write(YahooOAuth2SendAgentRequest command, Bundle result) {
        writeStatus(command, result);
    }

    public static void writeResult(VkOAuthSendAgentRequest command, Bundle result) {
        writeStatus(command, result);
    }

    static void writeStatus(AuthCommandBase command, Bundle result) {
        Object status = command == null ? null : command.getResult();
        if (status instanceof AuthCommandStatus.SOCIAL_AUTH_OK || status instanceof CommandStatus.OK) {
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
            Object session = ((CommandStatus<?>) status).getData();
            // A social sign-in's OK wraps the status of the request that opened the session.
            if (session instanceof CommandStatus) {
                session = ((CommandStatus<?>) session).getData();
            }
            if (session instanceof String) {
                result.putString(AccountManager.KEY_AUTHTOKEN, (String) session);
            }
        } else if (status instanceof AuthCommandStatus.BIND_ACCOUNT_REQUIRED) {
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            result.putAll(((AuthCommandStatus.BIND_ACCOUNT_REQUIRED) status).getData());
        } else {
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            result.putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_BAD_AUTHENTICATION);
            if (!result.containsKey(AccountManager.KEY_ERROR_MESSAGE)) {
                result.putString(AccountManager.KEY_ERROR_MESSAGE, "sign-in failed");
            }
        }
    }
}
