/*
 * Reads services from the locator of the Robolectric application, which has already run its start,
 * and checks that a tutorial flag carries over to a new manager.
 */
package ru.pelraro.setup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.NavigatorImpl;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;
import ru.pelraro.utils.Locator;

/**
 * Services the start's steps register for other code to locate.
 */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

    private final Locator locator = ((MailApplication) RuntimeEnvironment.getApplication()).getLocator();

    @Test
    public void navigationSetupRegistersTheNavigator() {
        assertTrue(locator.locate(Navigator.class) instanceof NavigatorImpl);
    }

    @Test
    public void dismissedTutorialStaysOffForTheNextManager() {
        TutorialManager manager = TutorialManager.from(RuntimeEnvironment.getApplication());
        // show and then setEnabled(false) leave no edit-mode tutorial started, and a new manager
        // built on the same application also reads it as disabled, so the setting is kept outside
        // the instance.
        manager.show();
        manager.setEnabled(false);
        assertFalse(manager.isEditModeTutorialStarted());
        assertFalse(new TutorialManager(RuntimeEnvironment.getApplication()).isEditModeTutorialEnabled());
    }
}
