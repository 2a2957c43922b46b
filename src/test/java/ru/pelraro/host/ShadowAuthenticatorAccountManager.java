package ru.pelraro.host;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's account manager, which binds no authenticator service, with the two requests that
 * an app's own authenticator answers: addAccount and updateCredentials go, as the system's account
 * manager sends them, to the authenticator service that the manifest declares for the account type
 * (action android.accounts.AccountAuthenticator, its meta-data's accountType), through the binder
 * that the service's onBind hands out. An answer with an intent starts that screen from the given
 * activity, and the request waits for the screen to answer the response it carries; the future
 * ends with that answer (an error code ends it with the system's exceptions). Everything else is
 * Robolectric's. Registered for the start and the tests in robolectric.properties.
 */
@Implements(AccountManager.class)
public class ShadowAuthenticatorAccountManager extends ShadowAccountManager {

    private static final String AUTHENTICATOR_ACTION = "android.accounts.AccountAuthenticator";

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType,
            String[] requiredFeatures, Bundle addAccountOptions, Activity activity,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        IAccountAuthenticator authenticator = bindAuthenticator(accountType);
        if (authenticator == null) {
            return super.addAccount(accountType, authTokenType, requiredFeatures, addAccountOptions, activity,
                    callback, handler);
        }
        Task task = new Task(activity, callback, handler);
        try {
            authenticator.addAccount(task, accountType, authTokenType, requiredFeatures,
                    addAccountOptions == null ? new Bundle() : addAccountOptions);
        } catch (RemoteException e) {
            task.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, String.valueOf(e));
        }
        return task;
    }

    @Implementation
    protected AccountManagerFuture<Bundle> updateCredentials(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        Task task = new Task(activity, callback, handler);
        IAccountAuthenticator authenticator = bindAuthenticator(account.type);
        try {
            if (authenticator == null) {
                task.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "no authenticator for " + account.type);
            } else {
                authenticator.updateCredentials(task, account, authTokenType, options == null ? new Bundle() : options);
            }
        } catch (RemoteException e) {
            task.onError(AccountManager.ERROR_CODE_REMOTE_EXCEPTION, String.valueOf(e));
        }
        return task;
    }

    /**
     * The authenticator of the manifest's service for the account type, created and bound as the
     * system binds it; null when the app declares none for the type.
     */
    private static IAccountAuthenticator bindAuthenticator(String accountType) {
        Application application = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(AUTHENTICATOR_ACTION).setPackage(application.getPackageName());
        for (ResolveInfo info : application.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            if (info.serviceInfo.metaData == null
                    || !accountType.equals(declaredType(application, info.serviceInfo.metaData.getInt(AUTHENTICATOR_ACTION)))) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
                Service service = Robolectric.buildService(type, intent).create().get();
                // The system server holds this permission when it calls an authenticator.
                shadowOf(application).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
                return IAccountAuthenticator.Stub.asInterface(service.onBind(intent));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return null;
    }

    private static String declaredType(Application application, int xmlId) {
        if (xmlId == 0) {
            return null;
        }
        try (XmlResourceParser parser = application.getResources().getXml(xmlId)) {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && "account-authenticator".equals(parser.getName())) {
                    return parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * One request: the authenticator's response and the caller's future. An intent answered while
     * an activity was given is started, and the request goes on until the screen answers.
     */
    private static final class Task extends IAccountAuthenticatorResponse.Stub implements AccountManagerFuture<Bundle> {
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        private final CountDownLatch done = new CountDownLatch(1);
        private Bundle result;
        private Exception error;
        private boolean cancelled;

        Task(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            this.activity = activity;
            this.callback = callback;
            this.handler = handler;
        }

        @Override
        public void onResult(Bundle bundle) {
            Intent intent = bundle == null ? null : bundle.getParcelable(AccountManager.KEY_INTENT);
            if (intent != null && activity != null) {
                activity.startActivity(intent);
                return;
            }
            if (bundle == null) {
                finish(null, new AuthenticatorException("the authenticator answered nothing"));
            } else if (bundle.containsKey(AccountManager.KEY_ERROR_CODE) && !bundle.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
                onError(bundle.getInt(AccountManager.KEY_ERROR_CODE), bundle.getString(AccountManager.KEY_ERROR_MESSAGE));
            } else {
                finish(bundle, null);
            }
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int code, String message) {
            finish(null, code == AccountManager.ERROR_CODE_CANCELED ? new OperationCanceledException(message)
                    : new AuthenticatorException(message));
        }

        private synchronized void finish(Bundle bundle, Exception exception) {
            if (done.getCount() == 0) {
                return;
            }
            result = bundle;
            error = exception;
            done.countDown();
            if (callback != null) {
                (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> callback.run(this));
            }
        }

        @Override
        public synchronized boolean cancel(boolean mayInterruptIfRunning) {
            if (done.getCount() == 0) {
                return false;
            }
            cancelled = true;
            finish(null, new OperationCanceledException("cancelled"));
            return true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return done.getCount() == 0;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, java.io.IOException, AuthenticatorException {
            return getResult(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit)
                throws OperationCanceledException, java.io.IOException, AuthenticatorException {
            if (!isDone() && Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("calling this from your main thread can lead to deadlock");
            }
            try {
                if (!done.await(timeout, unit)) {
                    throw new OperationCanceledException("timed out");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            if (error instanceof OperationCanceledException) {
                throw (OperationCanceledException) error;
            }
            if (error instanceof AuthenticatorException) {
                throw (AuthenticatorException) error;
            }
            return result;
        }
    }
}
