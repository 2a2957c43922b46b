package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;
import android.text.util.Rfc822Token;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * A letter needs at least one recipient with an address, in To, Cc or Bcc.
 */
public class RecipientsValidator extends UserDataValidator<RecipientsHolder> {

    @Override
    public Result getValidationResult(RecipientsHolder recipients) {
        for (Rfc822Token token : recipients.getAll()) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                return new OkResult();
            }
        }
        return new ResStrResult(R.string.error_no_recipients);
    }
}
