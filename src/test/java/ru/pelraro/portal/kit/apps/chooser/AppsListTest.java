/*
 * Checks AppsList, which flattens a chosen header, the chosen apps, a second header and the
 * unchosen apps into one indexable sequence. The tests read the size, the header positions, the
 * drag-target coercion and how the second header updates after a swap.
 */
package ru.pelraro.portal.kit.apps.chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import ru.pelraro.portal.kit.chooser.ChoosableApp;

public class AppsListTest {

    private static ChoosableApp app(String id, boolean chosen) {
        return new ChoosableApp(id, 0, 0, false, chosen);
    }

    @Test
    public void chosenThenHeaderThenOthers() {
        // Two chosen apps and one other give size 5: header at 0, a at 1, c at 2, header at 3, b
        // at 4.
        AppsList list = new AppsList(Arrays.asList(app("a", true), app("b", false), app("c", true)));

        assertEquals(5, list.getSize());
        assertEquals("chosenCategory", list.getItem(0).getAppId());
        // The second header sits right after the last chosen app.
        assertEquals(3, list.getCategoryIndex());
        assertEquals(4, list.indexOfApp("b"));
        // An unknown id yields -1.
        assertEquals(-1, list.indexOfApp("x"));
        // The header is not empty while an app follows it.
        assertFalse(((CategoryItem) list.getItem(3)).isEmpty());
    }

    @Test
    public void targetIndexSkipsHeadersAndIsClamped() {
        AppsList list = new AppsList(Arrays.asList(app("a", true), app("b", true), app("c", false)));

        // The rows are header 0, a 1, b 2, header 3, c 4; the expected results map 0 and 1 to 0,
        // and both 4 and the out-of-range 9 to 2.
        assertEquals(0, list.coerceTargetIndex(1));
        assertEquals(2, list.coerceTargetIndex(4));
        assertEquals(0, list.coerceTargetIndex(0));
        assertEquals(2, list.coerceTargetIndex(9));
    }

    @Test
    public void headerBecomesEmptyWhenItEndsTheList() {
        AppsList list = new AppsList(Arrays.asList(app("a", true), app("b", false)));

        // Swaps the second header at 2 with c at 3, so the header becomes the last row.
        list.swapItems(2, 3);
        // The first call reports a change and marks the header empty; a second call finds nothing
        // new and returns false.
        assertTrue(list.updateCategoryPosition());
        assertTrue(((CategoryItem) list.getItem(3)).isEmpty());
        assertFalse(list.updateCategoryPosition());
    }
}
