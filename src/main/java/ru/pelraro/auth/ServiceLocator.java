/*
 * Singleton that resolves services for a Context through DependencyLocator, using the locator
 * registered under AuthServiceKey; getAccountService is its only public lookup method.
 */
package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.utils.dependency.DependencyLocator;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static final AccountService getAccountService(Context context) {
        return INSTANCE.resolveService(context, AccountService.class);
    }

    private final <T> T resolveService(Context context, Class<T> cls) {
        return DependencyLocator.from(context).getLocator(AuthServiceKey.class).get(cls);
    }
}
