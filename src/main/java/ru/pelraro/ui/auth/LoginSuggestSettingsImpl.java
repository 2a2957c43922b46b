package ru.pelraro.ui.auth;

import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.config.Configuration;

/**
 * Sign-in suggestion switches as the configuration gives them.
 */
public class LoginSuggestSettingsImpl implements LoginSuggestFragment.LoginSuggestSettings {

    private final Configuration configuration;

    public LoginSuggestSettingsImpl(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public boolean isSmartLockEnabled() {
        return configuration.isSmartLockEnabled();
    }

    @Override
    public boolean isAccountManagerEnabled() {
        return configuration.isAccountManagerEnabled();
    }
}
