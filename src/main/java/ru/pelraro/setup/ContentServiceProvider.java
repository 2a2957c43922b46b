package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.ContentSyncManager;

/**
 * Registers ContentSyncManager over the mail content provider, whose authority
 * ProviderAuthoritiesSetUp sets at start.
 */
class ContentServiceProvider extends SetUpServiceBase<ContentSyncManager> {

    ContentServiceProvider() {
        super(ContentSyncManager.class);
    }

    @Override
    public ContentSyncManager create(MailApplication application) {
        return new ContentSyncManager(application.getApplicationContext(), "com.my.mailbox.content");
    }
}
