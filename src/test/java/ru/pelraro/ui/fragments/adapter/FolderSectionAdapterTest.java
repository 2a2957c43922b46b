/*
 * Checks FolderSectionAdapter, which lays ItemWrapper sections end to end in one list. It puts a
 * header row before each section that has a caption. The test feeds one section without a caption
 * and one with, then checks positions, enabling, view types and the header view.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FolderSectionAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private ArrayAdapter<String> list(String... items) {
        return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList(items));
    }

    @Test
    public void sectionsFollowEachOtherAndOnlyCaptionedOnesHaveAHeader() {
        FolderSectionAdapter adapter = new FolderSectionAdapter(context,
                new AdapterItemHolder.ItemWrapper(list("inbox", "sent")),
                new AdapterItemHolder.ItemWrapper("Labels", list("work")));

        // Two items, then the Labels header, then one item make 4 rows. The section without a
        // caption adds no header.
        assertEquals(4, adapter.getCount());
        assertEquals("sent", adapter.getItem(1));
        assertEquals("Labels", adapter.getItem(2));
        assertEquals("work", adapter.getItem(3));
        assertTrue(adapter.isEnabled(1));
        // A header row cannot be clicked, while list items can.
        assertFalse(adapter.isEnabled(2));
        // Rows from the wrapped lists share one view type, and headers get a different one.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        assertFalse(adapter.getItemViewType(2) == adapter.getItemViewType(3));

        // The header view is a TextView with id R.id.text that shows the caption.
        TextView header = (TextView) adapter.getView(2, null, new FrameLayout(context));
        assertEquals(R.id.text, header.getId());
        assertEquals("Labels", header.getText().toString());
    }
}
