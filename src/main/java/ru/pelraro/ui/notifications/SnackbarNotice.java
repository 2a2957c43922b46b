package ru.pelraro.ui.notifications;

import android.app.Activity;
import android.content.Context;

import ru.pelraro.snackbar.SnackbarController;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.message.MessageBuilder;
import ru.pelraro.util.feedback.FeedbackBase;

/**
 * The notice the Locator holds as Showable: a message goes to the snackbar of the activity on top
 * (as feedback messages do, a toast when it has none), and hide takes down the last one it put
 * there.
 */
public class SnackbarNotice extends FeedbackBase<FeedbackBase.SnackbarBuilder<?>> implements Showable, SnackbarController {

    private SnackbarParams shown;

    /**
     * The context must be the MailApplication, as FeedbackBase requires.
     */
    public SnackbarNotice(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public FeedbackBase.SnackbarBuilder<?> createBuilder() {
        FeedbackBase.SnackbarBuilder builder = new FeedbackBase.SnackbarBuilder(getContext(), getLifecycleHandler());
        builder.setSnackbarHost(this);
        return builder;
    }

    @Override
    public MessageBuilder<?> newMessage() {
        return createBuilder();
    }

    @Override
    public synchronized void hide() {
        if (shown != null) {
            dismiss2(shown);
            shown = null;
        }
    }

    @Override
    public synchronized boolean enqueue(SnackbarParams params) {
        boolean enqueued = getLifecycleHandler().withActivity(reference -> {
            Activity activity = reference == null ? null : reference.get();
            return activity instanceof SnackbarController && ((SnackbarController) activity).enqueue(params);
        });
        if (enqueued) {
            shown = params;
        }
        return enqueued;
    }

    @Override
    public void dismiss2(SnackbarParams params) {
        getLifecycleHandler().withActivity(reference -> {
            Activity activity = reference == null ? null : reference.get();
            if (activity instanceof SnackbarController) {
                ((SnackbarController) activity).dismiss2(params);
            }
            return null;
        });
    }
}
