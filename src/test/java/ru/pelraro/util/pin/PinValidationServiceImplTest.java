/*
 * Checks the validated flag: false at start, set by show(), and cleared by hide() and by reset()
 * after a show.
 */
package ru.pelraro.util.pin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinValidationServiceImplTest {

    @Test
    public void validatedOnlyBetweenRightPinAndBackgroundOrReset() {
        PinValidationServiceImpl service = new PinValidationServiceImpl(RuntimeEnvironment.getApplication());
        assertFalse(service.isValidated());
        service.show();
        assertTrue(service.isValidated());
        service.hide();
        assertFalse(service.isValidated());
        service.show();
        // After a second show, reset clears the flag without any hide.
        service.reset();
        assertFalse(service.isValidated());
    }
}
