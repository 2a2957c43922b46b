/*
 * Progress detachable for message sending whose target is the application; on each update it hands
 * the status to the relay it finds through the application's locator.
 */
package ru.pelraro.logic.content;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

public class SendMessageProgressDetachable extends ProgressDetachable<MailApplication, SendMessageProgressStatus> {
    private static final long serialVersionUID = -573326164724691467L;

    public SendMessageProgressDetachable(MailApplication progressTarget) {
        super(progressTarget);
    }

    @Override
    protected void onProgressUpdate(SendMessageProgressStatus progress) {
        Locator.from(getProgressTarget()).locate(SendMessageProgressRelay.class).updateProgress(progress);
    }
}
