/*
 * Registers ShowNotificationTaskListener lazily. On the first lookup the locator gets a
 * StubShowNotificationTaskListener, which create builds with no arguments.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.push.ShowNotificationTaskListener;
import ru.pelraro.util.push.StubShowNotificationTaskListener;

public class PushNotificationListenerSetUp extends LazySetUpServiceBase<ShowNotificationTaskListener> {

    protected PushNotificationListenerSetUp() {
        super(ShowNotificationTaskListener.class);
    }

    @Override
    public ShowNotificationTaskListener create(MailApplication application) {
        return new StubShowNotificationTaskListener();
    }
}
