/*
 * Registers under ImageLoader2's class the loader built in create, passing the MailApplication
 * itself rather than its application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoader2;

/**
 * Provides ImageLoader2, built with the application.
 */
public class MailUtilSetup extends SetUpServiceBase<ImageLoader2> {

    protected MailUtilSetup() {
        super(ImageLoader2.class);
    }

    @Override
    public ImageLoader2 create(MailApplication context) {
        return new ImageLoader2(context);
    }
}
