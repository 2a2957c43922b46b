/*
 * Checks the first-name and last-name validators through the message text each result yields, with
 * strings read from the Robolectric application. A name with outer blanks, inner spaces, a hyphen
 * and an apostrophe passes. Blank or null input, an over-long name and a digit each give the
 * messages shown.
 */
package ru.pelraro.registration.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.utils.ResourceProviders;

@RunWith(RobolectricTestRunner.class)
public class NameValidatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String error(UserDataValidator<String> validator, String name) {
        return validator.getValidationResult(name).getErrorMessage(context);
    }

    @Test
    public void namesAreCheckedForBlanksLengthAndCharacters() {
        NameValidator names = new NameValidator(ResourceProviders.from(context));
        SurnameValidator surnames = new SurnameValidator(ResourceProviders.from(context));

        assertFalse(names.getValidationResult(" Anna-Marie O'Neil ").isError());
        assertEquals("Enter a first name", error(names, "  "));
        assertEquals("Enter a last name", error(surnames, null));
        // This 41-character name, 26 letters followed by 15, is rejected as too long.
        assertEquals("The name is too long", error(names, "Abcdefghijklmnopqrstuvwxyzabcdefghijklmno"));
        assertEquals("A name may hold only letters, spaces, hyphens and apostrophes", error(surnames, "Lee2"));
    }
}
