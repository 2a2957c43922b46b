/*
 * Service setup for the concrete ToastFeedback class. create builds a ToastFeedback from the
 * MailApplication.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.feedback.ToastFeedback;

public class TaskRunnerProviderSetup extends SetUpServiceBase<ToastFeedback> {
    public TaskRunnerProviderSetup() {
        super(ToastFeedback.class);
    }

    @Override
    public ToastFeedback create(MailApplication application) {
        return new ToastFeedback(application);
    }
}
