/*
 * Registers an ApplicationUtils, built from the application, under its own class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ApplicationUtils;

public class UtilsSetUp extends SetUpServiceBase<ApplicationUtils> {

    protected UtilsSetUp() {
        super(ApplicationUtils.class);
    }

    @Override
    public ApplicationUtils create(MailApplication application) {
        return new ApplicationUtils(application);
    }
}
