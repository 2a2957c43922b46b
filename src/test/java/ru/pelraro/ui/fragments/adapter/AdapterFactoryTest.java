/*
 * Checks that an option row from AdapterFactory runs the action it was built with and has its own
 * label.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterFactoryTest {

    @Test
    public void optionRowRunsItsActionUnderItsOwnLabel() {
        int[] runs = {0};
        AdapterContract options = AdapterFactory.create(RuntimeEnvironment.getApplication());
        FolderSectionAdapter.Section calendar = options.calendar(() -> runs[0]++);

        // Running the click action must call the supplied runnable once; the calendar row prints
        // as "Calendar", and its label must differ from the fines row's.
        calendar.getClickAction().run();

        assertEquals(1, runs[0]);
        assertEquals("Calendar", calendar.toString());
        assertNotEquals(calendar.getLabel(), options.fines(() -> { }).getLabel());
    }
}
