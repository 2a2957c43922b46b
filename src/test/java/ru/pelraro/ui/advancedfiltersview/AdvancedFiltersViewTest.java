/*
 * Checks that AdvancedFiltersView treats a picked folder as an active filter and calls
 * onFiltersChanged once for it, and that a dates range with a start and no end still counts as a
 * filter after the folder is cleared.
 */
package ru.pelraro.ui.advancedfiltersview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvancedFiltersViewTest {

    @Test
    public void pickedFolderCountsAsFilterAndIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvancedFiltersView view = new AdvancedFiltersView(activity);
        // A one-element array lets the anonymous listener increment a counter the method body
        // reads.
        int[] changes = new int[1];
        view.setFiltersListener(new AdvancedFiltersView.FiltersListener() {
            @Override
            public void onDatesClick() {
            }

            @Override
            public void onFolderClick() {
            }

            @Override
            public void onCategoryClick() {
            }

            @Override
            public void onFiltersChanged() {
                changes[0]++;
            }
        });
        assertFalse(view.getFiltersConfig().hasAnyFilter());

        // Setting the folder is what turns hasAnyFilter from false to true and raises the count to
        // 1.
        view.setFolder(new AdvancedFiltersView.FolderData(1L, "Inbox"));

        assertTrue(view.getFiltersConfig().hasAnyFilter());
        assertEquals(1, changes[0]);
        // The folder cleared and a range from the epoch with a null end: hasAnyFilter stays true.
        view.setFolder(null);
        view.setDatesRange(new AdvancedFiltersView.DatesRange(new Date(0L), null));
        assertTrue(view.getFiltersConfig().hasAnyFilter());
    }
}
