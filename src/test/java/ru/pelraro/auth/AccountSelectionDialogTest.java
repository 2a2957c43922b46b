/*
 * Expects AccountSelectionDialog to throw IllegalStateException when attached to a context that is
 * not a progress view, here the bare application.
 */
package ru.pelraro.auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountSelectionDialogTest {

    @Test(expected = IllegalStateException.class)
    public void hostMustBeAProgressView() {
        new AccountSelectionDialog().onAttach(RuntimeEnvironment.getApplication());
    }
}
