package ru.pelraro.util.feedback;

import android.content.Context;

import ru.pelraro.ui.message.MessageBuilder;
import ru.pelraro.ui.message.Showable;
import ru.pelraro.utils.Locator;

/**
 * Base for feedback shown to the user. Callers get the implementation registered with the Locator.
 */
public abstract class FeedbackService extends FeedbackBase<FeedbackService.FeedbackBuilder>
        implements Showable {

    public FeedbackService(Context context) {
        super(context);
    }

    /**
     * Returns whichever FeedbackService the Locator holds for this context.
     */
    public static FeedbackService obtain(Context context) {
        return Locator.from(context).locate(FeedbackService.class);
    }

    @Override
    public abstract void show();

    public interface FeedbackBuilder extends MessageBuilder<FeedbackBuilder> {
        /**
         * Skips the implementation's default effect, such as SoundFeedback's default sound.
         */
        FeedbackBuilder suppressDefault();

        /**
         * Skips the effect of a failed request when the message itself tells of the missing
         * connection: the default effect (suppressDefault).
         */
        default FeedbackBuilder suppressNetworkError() {
            return suppressDefault();
        }
    }
}
