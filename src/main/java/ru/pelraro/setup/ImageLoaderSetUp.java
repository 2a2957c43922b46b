package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoader2;

/**
 * ImageLoader2 is built only when the locator runs the lazy initializer.
 */
public class ImageLoaderSetUp extends LazySetUpServiceBase<ImageLoader2> {

    public ImageLoaderSetUp() {
        super(ImageLoader2.class);
    }

    @Override
    public ImageLoader2 create(MailApplication application) {
        return new ImageLoader2(application);
    }
}
