/*
 * Welcome presenter: once the view is created, it reads the icon type from the current
 * configuration and shows it. It turns a close request into the view's dismiss.
 */
package ru.pelraro.ui.auth.welcome;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;

public class WelcomePresenter implements WelcomeContract {

    private final Context context;
    private final WelcomeContract.View2 view;

    public WelcomePresenter(WelcomeContract.View2 view, Context context) {
        this.view = view;
        this.context = context;
    }


    /**
     * Looks the configuration up on each call instead of caching the icon type.
     */
    private IconType resolveIconType() {
        return ConfigurationRepository
                .from(context)
                .getConfiguration()
                .getWelcomeLoginScreen()
                .getIconType();
    }

    @Override
    public void onCloseRequested() {
        view.dismiss();
    }

    @Override
    public void onViewCreated() {
        view.showIcon(resolveIconType());
    }


}
