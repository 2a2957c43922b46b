/*
 * Supplies the ImageLoader service as an ImageLoaderImpl built on the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.filemanager.loader.ImageLoader;
import ru.pelraro.filemanager.loader.ImageLoaderImpl;
import ru.pelraro.filemanager.sizing.ImageSizeCalculator;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;

public class ImageLoaderSetup extends LazySetUpServiceBase<ImageLoader> {

    protected ImageLoaderSetup() {
        super(ImageLoader.class);
    }

    @Override
    public ImageLoader create(MailApplication application) {
        ImageSizeCalculator imageSizeCalculator = ImageSizeCalculator.from(application);
        // Each time create runs, it also switches the ImageSizeCalculator obtained from the
        // application to CENTER_OUTSIDE downsampling before the loader is built.
        imageSizeCalculator.setDownsampleStrategy(DownsampleStrategyWrapper.CENTER_OUTSIDE);
        return new ImageLoaderImpl(application.getApplicationContext());
    }
}
