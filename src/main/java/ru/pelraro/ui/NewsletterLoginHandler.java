/*
 * Binds a newsletter sync call to one login. handle passes a NewsletterLoginCallback back through
 * the given Callback, and that callback reads this handler's manager and login when the sync
 * succeeds. The sync event that creates it is passed in, but only the manager and login are kept.
 */
package ru.pelraro.ui;

import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

class NewsletterLoginHandler implements MailContentManager.Handler2<MailContentManager.VoidResultListener> {
    final CommonDataManager manager;
    final String login;

    NewsletterLoginHandler(SlideStackActivity.NewsletterSyncEvent event, CommonDataManager manager, String login) {
        this.manager = manager;
        this.login = login;
    }

    @Override
    public void handle(MailContentManager.Callback<MailContentManager.VoidResultListener> callback) {
        callback.call(new NewsletterLoginCallback(this));
    }
}
