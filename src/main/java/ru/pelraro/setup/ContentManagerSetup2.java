/*
 * Provides the ContentManager service, built from the application context and keyed by the
 * ContentManager class.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.ContentManager;

public class ContentManagerSetup2 extends SetUpServiceBase<ContentManager> {

    protected ContentManagerSetup2() {
        super(ContentManager.class);
    }

    @Override
    public ContentManager create(MailApplication context) {
        return new ContentManager(context.getApplicationContext());
    }
}
