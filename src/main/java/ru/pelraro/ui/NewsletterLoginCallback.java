/*
 * Records the result of one account's newsletter sync: on success it marks that login as synced
 * through the handler's manager, and on error it leaves the flag unset, so a later sync event
 * tries again.
 */
package ru.pelraro.ui;

import ru.pelraro.logic.content.MailContentManager;

class NewsletterLoginCallback implements MailContentManager.VoidResultListener {
    final NewsletterLoginHandler event;

    NewsletterLoginCallback(NewsletterLoginHandler event) {
        this.event = event;
    }

    @Override
    public void onSuccess() {
        event.manager.setNewslettersSynced(event.login, true);
    }

    @Override
    public void onError() {}
}
