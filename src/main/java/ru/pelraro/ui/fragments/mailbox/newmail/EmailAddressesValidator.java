/*
 * Checks a recipients holder's tokens in order and stops at the first bad one, returning an error
 * result that names it. If every token passes, the result is OkResult.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Rfc822Token;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.registration.validator.UserDataValidator;

/**
 * Every recipient's address must be a well formed e-mail address; the first one that isn't is
 * named in the error.
 */
public class EmailAddressesValidator extends UserDataValidator<RecipientsHolder> {

    @Override
    public Result getValidationResult(RecipientsHolder recipients) {
        for (Rfc822Token token : recipients.getAll()) {
            String address = token.getAddress();
            // The address is trimmed before it is checked. A token with no address part counts as
            // invalid, and its whole text is shown instead, since there is no address to name.
            if (TextUtils.isEmpty(address) || !Authenticator.EmailValidator.isValid(address.trim())) {
                return new InvalidAddressResult(TextUtils.isEmpty(address) ? token.toString() : address);
            }
        }
        return new OkResult();
    }

    /**
     * An error result that puts the bad address into the invalid-recipient message.
     */
    static class InvalidAddressResult extends Result {

        private final String address;

        InvalidAddressResult(String address) {
            this.address = address;
        }

        @Override
        public boolean isError() {
            return true;
        }

        @Override
        public String getErrorMessage(Context context) {
            return context.getString(R.string.error_invalid_recipient_address, address);
        }
    }
}
