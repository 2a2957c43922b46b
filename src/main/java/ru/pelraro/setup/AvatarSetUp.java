/*
 * Registers the avatar URL creator under AvatarUrlCreator. It builds that creator from a
 * HostProvider keyed "avatar" and the default scheme and host resources. It also hooks the config
 * loader so that the stored avatar host goes back to the default each time a config load is
 * reported.
 */
package ru.pelraro.setup;

import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.DefaultAvatarUrlCreator;
import ru.pelraro.network.HostProvider;

class AvatarSetUp extends SetUpServiceBase<AvatarUrlCreator> {

    protected AvatarSetUp() {
        super(AvatarUrlCreator.class);
    }

    @Override
    public AvatarUrlCreator create(final MailApplication application) {
        final HostProvider avatarServer = new HostProvider(application,
                "avatar",
                R.string.avatar_default_scheme,
                R.string.avatar_default_host);

        // Whenever onLoaded runs, the listener writes the default host resource into default
        // shared preferences under the HostProvider's host key. This replaces any host stored
        // there before. apply() updates the in-memory preferences at once and writes to disk in
        // the background.
        InitConfigurationRepoManager.getInstance(application).addListener(new InitConfigurationRepoManager.ConfigLoadListener() {

            @Override
            public void onLoaded() {
                PreferenceManager.getDefaultSharedPreferences(application).edit()
                        .putString(avatarServer.getHostPrefKey(),
                                application.getResources().getString(R.string.avatar_default_host)).apply();
            }
        });
        DefaultAvatarUrlCreator.Builder builder = new DefaultAvatarUrlCreator.Builder(avatarServer);
        return builder.build();
    }
}
