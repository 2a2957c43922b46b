/*
 * Creates one AccountAuthenticator when the service is created and returns its binder from onBind,
 * which Android calls only after onCreate.
 */
package ru.pelraro.auth;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the system the app's account authenticator.
 */
public class AuthenticatorService extends Service {

    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
