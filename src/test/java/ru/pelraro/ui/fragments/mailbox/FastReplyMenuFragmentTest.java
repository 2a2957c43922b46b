package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FastReplyMenuFragmentTest {

    /** With fast reply off (mode NONE) the panel is never set up, and the menu answers that sending is off. */
    @Test
    public void sendIsOffWhileTheFastReplyPanelIsNotSetUp() {
        assertFalse(new ReplyMenuFragment().isSendEnabled());
    }
}
