/*
 * Builds the default presenter factory from dependencies held by PortalKit and AppServices.
 */
package ru.pelraro.portal.kit.apps3;

import ru.pelraro.portal.app.adapter.o.AccountController;
import ru.pelraro.portal.app.adapter.p.AppServices;
import ru.pelraro.portal.kit.AppInitializer;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.portal.kit.apps.AppsProvider;
import ru.pelraro.portal.kit.config.AppConfig;
import ru.pelraro.portal.kit.helpers.AppLoadingTracker;

public final class PresenterFactories {

    /**
     * Reads the repository, config, tracker, app initializer and account controller on each call
     * and returns a new AppsPresenterFactory, so no factory instance is shared between calls.
     */
    public static PresenterFactory provideFactory() {
        final AppsProvider repo = PortalKit.INSTANCE.getRepository();
        final AppConfig config = PortalKit.getConfiguration();
        final AppLoadingTracker tracker = PortalKit.getTracker();
        final AppInitializer initializer = PortalKit.INSTANCE.getAppInitializer();
        final AccountController controller = AppServices.getAccountController();

        return new AppsPresenterFactory(repo, initializer, config, tracker, controller);
    }
}
