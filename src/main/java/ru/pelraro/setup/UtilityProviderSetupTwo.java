/*
 * Supplies the UtilityService key through LazySetUpServiceBase. create narrows its return type to
 * UtilityServiceImpl, which it builds with no arguments.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.UtilityService;
import ru.pelraro.util.UtilityServiceImpl;

public class UtilityProviderSetupTwo extends LazySetUpServiceBase<UtilityService> {

    public UtilityProviderSetupTwo() {
        super(UtilityService.class);
    }

    @Override
    public UtilityServiceImpl create(MailApplication application) {
        return new UtilityServiceImpl();
    }

}
