/*
 * Checks how SectionAdapter maps flat positions onto the sections added to it, in the order they
 * were added. The three sections are a single-row section, a two-link legal section and another
 * single-row section. The test asserts the total item count and the height and view type at
 * several positions.
 */
package ru.pelraro.ui.fragments.utils;

import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SectionAdapterTest {

    /**
     * Minimal ListSection whose rows all report the height given at construction. createView
     * returns null because the test only asks for heights and view types.
     */
    private static class Single extends ListSection {
        private final int height;

        Single(int height) {
            this.height = height;
        }

        @Override
        public int getItemHeight(int position) {
            return height;
        }

        @Override
        protected View createView(ViewGroup group) {
            return null;
        }
    }

    @Test
    public void positionsRunThroughTheSectionsInOrder() {
        SectionAdapter adapter = new SectionAdapter();
        adapter.addSection(new Single(100));
        // The two links are built in different ways: one through the constructor with a parsed
        // Uri, the other through createLink from a plain string. The 40 passed here is the height
        // the test later expects for a link row.
        adapter.addSection(new LegalLinksSection(Arrays.asList(
                new LegalLinksSection.LegalLink("a", Uri.parse("http://127.0.0.1/a")),
                LegalLinksSection.createLink("b", "http://127.0.0.1/b")), 0, 40));
        adapter.addSection(new Single(7));

        // Four rows means one for each Single plus one for each link. Position 0 is the first
        // Single, positions 1 and 2 are the links, and position 3 is the last Single.
        assertEquals(4, adapter.getItemCount());
        assertEquals(100, adapter.getItemHeight(0));
        assertEquals(40, adapter.getItemHeight(2));
        // View types follow the order in which sections were added: the legal section was added
        // second and reports type 1, and the last Single was added third and reports type 2.
        assertEquals(1, adapter.getItemViewType(2));
        assertEquals(7, adapter.getItemHeight(3));
        assertEquals(2, adapter.getItemViewType(3));
    }
}
