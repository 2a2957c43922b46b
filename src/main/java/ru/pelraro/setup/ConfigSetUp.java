/*
 * Registers one ConfigurationRepository2 instance twice in the locator, first under
 * ConfigurationRepository and then under ConfigurationProvider, so both lookups return the same
 * object.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationProvider;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.ConfigurationRepository2;
import ru.pelraro.config.DefaultConfigSource;

public class ConfigSetUp extends SetUpServiceBase<ConfigurationRepository> {

    /**
     * Holds the instance that create made, so apply2 can register it under the second key after
     * the base class has registered it under the first.
     */
    private ConfigurationRepository2 configImpl;

    protected ConfigSetUp() {
        super(ConfigurationRepository.class);
    }

    @Override
    public void apply2(MailApplication application) {
        // Keep this call first. super.apply2 runs create, which sets configImpl. Registering
        // before it would register whatever configImpl held then, which is null on the first run.
        super.apply2(application);
        application.getLocator().register(ConfigurationProvider.class, configImpl);
    }

    @Override
    public ConfigurationRepository create(MailApplication application) {
        return configImpl = new ConfigurationRepository2(application, new DefaultConfigSource(application));
    }
}
