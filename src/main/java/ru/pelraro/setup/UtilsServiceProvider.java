/*
 * A set-up service keyed by ImageLoaderProvider, whose create builds the provider from the
 * application context rather than from the application itself.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoaderProvider;

/**
 * Registers ImageLoaderProvider, which hands out the located ImageLoader.
 */
class UtilsServiceProvider extends SetUpServiceBase<ImageLoaderProvider> {

    UtilsServiceProvider() {
        super(ImageLoaderProvider.class);
    }

    @Override
    public ImageLoaderProvider create(MailApplication application) {
        return new ImageLoaderProvider(application.getApplicationContext());
    }
}
