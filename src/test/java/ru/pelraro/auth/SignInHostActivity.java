/*
 * Implements the sign-in host interfaces by recording each call in a public field, and on creation
 * registers an AnsweringConfiguration that answers configuration methods by name. Two static flags
 * let a test choose what the location-independence and suggestion methods answer, while every
 * other method gets AnsweringConfiguration.LOADED. getSettings wraps the current configuration
 * from ConfigurationRepository in a LoginSuggestSettingsImpl, so the suggest fragment sees the
 * flags through that path.
 */
package ru.pelraro.auth;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.config.AnsweringConfiguration;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.auth.welcome.IconType;

/**
 * A sign-in host for the screen tests: records what the screens ask of it.
 */
public class SignInHostActivity extends FragmentActivity implements MessageRouter, ToolbarHost, AccountSearchHost,
        LoginSuggestFragment.ServiceListener, LoginSuggestFragment.DismissListener, LoginSuggestFragment.SettingsProvider {

    /**
     * Both flags are read inside the answering lambda at the moment a configuration method is
     * called, not copied when the configuration is registered.
     */
    public static boolean suggestEnabled;
    public static boolean locationIndependent;
    public EmailServiceResources.MailServiceResources chosen;
    public boolean restarted;
    public boolean dismissed;
    public boolean actionBarHidden;

    public static void registerConfiguration() {
        final Configuration.WelcomeLoginScreen welcome = () -> new IconType(android.R.drawable.ic_dialog_email, true);
        AnsweringConfiguration.register(org.robolectric.RuntimeEnvironment.getApplication(), method -> {
            switch (method.getName()) {
                case "getWelcomeLoginScreen": return welcome;
                case "isLocationIndependent": return locationIndependent;
                case "isSmartLockEnabled":
                // The two suggestion-related methods both answer with the single suggestEnabled
                // flag.
                case "isAccountManagerEnabled": return suggestEnabled;
                default: return AnsweringConfiguration.LOADED;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerConfiguration();
    }

    @Override public void restartLogin() { restarted = true; }
    @Override public void hideActionBar() { actionBarHidden = true; }
    @Override public void showActionBar() { actionBarHidden = false; }
    /**
     * Looks the welcome fragment up by its tag and returns null when none has been added.
     */
    @Override public Fragment findWelcomeFragment() { return getSupportFragmentManager().findFragmentByTag("login_welcome_fragment_tag"); }
    @Override public Fragment findBindEmailFragment() { return null; }
    @Override public void loginWithResources(EmailServiceResources.MailServiceResources resources) { chosen = resources; }
    @Override public void onChooserDismissed() { dismissed = true; }
    @Override public LoginSuggestFragment.LoginSuggestSettings getSettings() {
        return new ru.pelraro.ui.auth.LoginSuggestSettingsImpl(ConfigurationRepository.from(this).getConfiguration());
    }
}
