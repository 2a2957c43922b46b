/*
 * Supplies UtilityProvider through LazySetUpServiceBase. create builds it with no arguments and
 * does not use the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.UtilityProvider;

public class UtilityProviderSetup extends LazySetUpServiceBase<UtilityProvider> {

    UtilityProviderSetup() {
        super(UtilityProvider.class);
    }

    @Override
    public UtilityProvider create(MailApplication app) {
        return new UtilityProvider();
    }

}
