/*
 * Checks three validators for a letter before sending: RecipientsValidator wants at least one
 * recipient, EmailAddressesValidator wants well-formed addresses, and SendDateValidator wants a
 * scheduled time ahead of now. recipients() tokenizes the To and Cc strings with Rfc822Tokenizer
 * and leaves the third list empty.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.registration.validator.UserDataValidator;

/**
 * The rules a letter's recipients must pass before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipientValidatorsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static RecipientsHolder recipients(String to, String cc) {
        return new RecipientsHolder(Arrays.asList(Rfc822Tokenizer.tokenize(to)),
                Arrays.asList(Rfc822Tokenizer.tokenize(cc)), Collections.<Rfc822Token>emptyList());
    }

    @Test
    public void aLetterWithoutRecipientsIsRefusedAndOneInCcIsEnough() {
        // Both fields empty give an error whose message is error_no_recipients, while a single Cc
        // address is enough to pass.
        UserDataValidator.Result empty = new RecipientsValidator().getValidationResult(recipients("", ""));
        assertTrue(empty.isError());
        assertEquals(context.getString(com.my.mail.R.string.error_no_recipients), empty.getErrorMessage(context));

        assertFalse(new RecipientsValidator().getValidationResult(recipients("", "ann@example.com")).isError());
    }

    @Test
    public void theFirstMalformedAddressIsNamed() {
        // The display-name form passes; the second holder has "bob@" in To and "carl" in Cc, and
        // the error names "bob@", the first bad address met.
        List<UserDataValidator.Result> results = Arrays.asList(
                new EmailAddressesValidator().getValidationResult(recipients("Ann <ann@example.com>", "")),
                new EmailAddressesValidator().getValidationResult(recipients("ann@example.com, bob@", "carl")));

        assertFalse(results.get(0).isError());
        assertTrue(results.get(1).isError());
        assertTrue(results.get(1).getErrorMessage(context), results.get(1).getErrorMessage(context).contains("bob@"));
    }

    @Test
    public void aScheduledTimeMustLieAhead() {
        SendDateValidator validator = new SendDateValidator(context);

        // A time one minute in the past is refused and one an hour ahead passes.
        assertTrue(validator.getValidationResult(System.currentTimeMillis() - 60_000L).isError());
        assertFalse(validator.getValidationResult(System.currentTimeMillis() + 3_600_000L).isError());
    }
}
