/*
 * Checks a total attachment size against a fixed cap of 1024 × 1024 × 25 = 26,214,400, giving an
 * OK result or a string-resource error, and rejects negative totals with an exception.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

public class AttachmentsSizeValidator extends UserDataValidator<Long> {
    public static final long MAX_ATTACHMENTS_SIZE = 1024 * 1024 * 25;

    @Override
    public Result getValidationResult(Long attachmentsFullSize) {
        // A null argument fails here, because unboxing the Long throws a NullPointerException
        // before any comparison.
        if (attachmentsFullSize < 0) {
            throw new IllegalArgumentException("attachmentsFullSize must be >=0, attachmentsFullSize = " + attachmentsFullSize);
        }
        // The comparison is strict, so a total exactly equal to 26,214,400 passes and 26,214,401
        // fails.
        return attachmentsFullSize > MAX_ATTACHMENTS_SIZE ? createTooBigResult() : new OkResult();
    }

    private ResStrResult createTooBigResult() {
        return new ResStrResult(R.string.attachments_too_big);
    }
}
