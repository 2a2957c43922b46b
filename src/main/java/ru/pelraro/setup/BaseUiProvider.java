package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.design.DesignManagerImpl;
import ru.pelraro.logic.design.DesignProvider;

/**
 * Registers the design manager that screens locate as DesignProvider for their theme.
 */
class BaseUiProvider extends SetUpServiceBase<DesignProvider> {

    BaseUiProvider() {
        super(DesignProvider.class);
    }

    @Override
    public DesignProvider create(MailApplication application) {
        return new DesignManagerImpl(application);
    }
}
