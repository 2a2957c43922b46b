package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * A scheduled letter's send time (epoch milliseconds) must lie ahead of the device's clock.
 */
public class SendDateValidator extends UserDataValidator<Long> {

    private final Context context;

    public SendDateValidator(Context context) {
        this.context = context;
    }

    @Override
    public Result getValidationResult(Long sendTime) {
        return sendTime > System.currentTimeMillis() ? new OkResult() : new ResStrResult(R.string.error_send_date_in_past);
    }
}
