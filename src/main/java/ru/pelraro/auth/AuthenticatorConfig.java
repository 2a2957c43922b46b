/*
 * Holds one process-wide sign-in configuration. initialize builds it from an AuthProvider and a
 * ContentRegistry, and getInstance hands it out, so initialize must run before any getInstance
 * call. Each switch getter reads the registry on every call and caches nothing.
 */
package ru.pelraro.auth;

import ru.pelraro.logic.content.ContentRegistry;

/**
 * The sign-in settings of the application, set once at start-up (AuthSetUp): the OAuth parameters
 * of the account types and the switches the application's resources give.
 */
public class AuthenticatorConfig {

    /**
     * Volatile, so a config that initialize sets on one thread is seen by getInstance on others.
     * Calling initialize again replaces it.
     */
    private static volatile AuthenticatorConfig instance;

    private final AuthProvider configuration;
    private final ContentRegistry registry;

    private AuthenticatorConfig(AuthProvider configuration, ContentRegistry registry) {
        this.configuration = configuration;
        this.registry = registry;
    }

    public static void initialize(AuthProvider configuration, ContentRegistry registry) {
        instance = new AuthenticatorConfig(configuration, registry);
    }

    /**
     * Throws until initialize has run.
     */
    public static AuthenticatorConfig getInstance() {
        // Read once into a local, so the null check and the return use the same instance even if
        // initialize runs in between.
        AuthenticatorConfig config = instance;
        if (config == null) {
            throw new IllegalStateException("AuthenticatorConfig is not initialized");
        }
        return config;
    }

    public AuthProvider getConfiguration() {
        return configuration;
    }

    public boolean isEnabled() {
        return registry.isEnabled();
    }

    public boolean isAuthenticatorActive() {
        return registry.isAuthenticatorActive();
    }

    public boolean isOAuthEnabled() {
        return registry.isOAuthEnabled();
    }

    public boolean isOauth2Enabled() {
        return registry.isOauth2Enabled();
    }

    public boolean isTokenAuthorization() {
        return registry.isTokenAuthorization();
    }

    public boolean isShowToolbar() {
        return registry.isShowToolbar();
    }

    public boolean isSilentAuthAvailable() {
        return registry.isSilentAuthAvailable();
    }
}
