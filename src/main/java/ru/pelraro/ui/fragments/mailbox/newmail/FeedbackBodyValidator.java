package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * A feedback letter needs text of the user's own: a body that is empty or holds only the debug
 * information put in for them is refused.
 */
public class FeedbackBodyValidator extends UserDataValidator<String> {

    private final String debugInfoText;

    public FeedbackBodyValidator(String debugInfoText) {
        this.debugInfoText = debugInfoText;
    }

    @Override
    public Result getValidationResult(String body) {
        String own = body == null ? "" : body;
        if (debugInfoText != null) {
            own = own.replace(debugInfoText, "");
        }
        return own.trim().isEmpty() ? new ResStrResult(R.string.error_empty_feedback) : new OkResult();
    }
}
