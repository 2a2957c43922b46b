/*
 * Provides a UtilsHelper with no arguments through LazySetUpServiceBase.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.UtilsHelper;

public class UtilSetup extends LazySetUpServiceBase<UtilsHelper> {

    UtilSetup() {
        super(UtilsHelper.class);
    }

    @Override
    public UtilsHelper create(MailApplication context) {
        return new UtilsHelper();
    }
}
