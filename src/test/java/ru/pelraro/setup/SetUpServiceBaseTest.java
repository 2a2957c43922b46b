/*
 * Checks that a set-up step registers its created service in the application's locator and that a
 * failing create leaves nothing registered.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeProvider2;
import ru.pelraro.utils.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class SetUpServiceBaseTest {

    @Test
    public void stepRegistersItsServiceInTheLocator() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        new TimeUtilsProviderSetup().apply2(app);
        // The time-utils step registers a Timer2 under TimeProvider2.
        assertTrue(Locator.locate(app, TimeProvider2.class) instanceof TimeUtils.Timer2);
    }

    @Test
    public void failingCreateIsRethrownAndRegistersNothing() {
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        SetUpServiceBase<Runnable> step = new SetUpServiceBase<Runnable>(Runnable.class) {
            @Override
            public Runnable create(MailApplication application) {
                throw new IllegalArgumentException("no service");
            }
        };
        try {
            step.apply2(app);
            fail();
        } catch (IllegalArgumentException expected) {
            // the step's failure reaches whoever applies it
        }
        try {
            // locate throws IllegalStateException for a type with no registration, which is how
            // the test shows nothing was stored.
            app.getLocator().locate(Runnable.class);
            fail("registered");
        } catch (IllegalStateException expected) {
            // nothing under Runnable
        }
    }
}
