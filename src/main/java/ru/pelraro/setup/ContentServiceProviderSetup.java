/*
 * Service setup for ContentService.class. create constructs a new ContentService from the
 * MailApplication passed in, without consulting configuration.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.ContentService;

public class ContentServiceProviderSetup extends SetUpServiceBase<ContentService> {

    protected ContentServiceProviderSetup() {
        super(ContentService.class);
    }

    @Override
    public ContentService create(MailApplication application) {
        return new ContentService(application);
    }
}
