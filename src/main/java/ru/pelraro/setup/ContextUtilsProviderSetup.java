/*
 * Supplies ContextUtils through LazySetUpServiceBase, building it from the application context
 * rather than from the MailApplication object.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.ContextUtils;

public class ContextUtilsProviderSetup extends LazySetUpServiceBase<ContextUtils> {

    ContextUtilsProviderSetup() {
        super(ContextUtils.class);
    }

    @Override
    public ContextUtils create(MailApplication app) {
        return new ContextUtils(app.getApplicationContext());
    }

}
