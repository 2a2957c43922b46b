package ru.pelraro.logic.sync;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import java.io.IOException;

/**
 * Reads the outcome of an account manager request that adds an account or updates its
 * credentials, as soon as it is made: the account name on success, a network failure, or else a
 * failed (or cancelled) sign-in.
 */
public abstract class CredentialsCallbackHandler {

    public CredentialsCallbackHandler(AccountManagerFuture<Bundle> future) {
        try {
            Bundle result = future.getResult();
            String accountName = result == null ? null : result.getString(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                onSuccess(accountName);
            } else {
                onAuthFail();
            }
        } catch (IOException e) {
            onNetworkException();
        } catch (OperationCanceledException | AuthenticatorException e) {
            onAuthFail();
        }
    }

    public abstract void onAuthFail();

    public abstract void onNetworkException();

    public abstract void onSuccess(String accountName);
}
