package ru.pelraro.ui.fragments.mailbox.fastreply;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import ru.pelraro.ui.ToolbarDelegate;

public class FastReplyPanelTest {

    /** The read screen disables the panel as it is made, so back is not taken by the panel. */
    @Test
    public void disabledPanelLetsBackThrough() {
        ToolbarDelegate delegate = new ToolbarDelegate(new FastReplyPanel());
        delegate.onCreate();
        assertFalse(delegate.onBackPressed());
    }
}
