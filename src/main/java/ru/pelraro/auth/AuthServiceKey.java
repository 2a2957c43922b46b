/*
 * Dependency scope key built on AccountService.class, used by ServiceLocator for lookups.
 */
package ru.pelraro.auth;

import ru.pelraro.utils.dependency.DependencyScope;

public final class AuthServiceKey extends DependencyScope {
    public AuthServiceKey() {
        super(AccountService.class);
    }
}
