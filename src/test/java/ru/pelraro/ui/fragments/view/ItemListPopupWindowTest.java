/*
 * Checks ItemListPopupWindow with a minimal DialogActionItem. A row's text comes from
 * toString(Context) and its tag from getTag(Context). A click hands the listener the adapter's
 * item at the clicked position.
 */
package ru.pelraro.ui.fragments.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.ui.dialogs.DialogActionItem;

@RunWith(RobolectricTestRunner.class)
public class ItemListPopupWindowTest {

    /**
     * The caption serves as the row text, as the source of the tag and, through its length, as the
     * id; the icon resource is 0.
     */
    private static final class Item implements DialogActionItem {
        private final String caption;

        Item(String caption) {
            this.caption = caption;
        }

        @Override
        public String toString(Context context) {
            return caption;
        }

        @Override
        public int getId() {
            return caption.length();
        }

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public String getTag(Context context) {
            return "tag_" + caption;
        }
    }

    @Test
    public void rowsShowCaptionsAndAClickHandsOverTheItem() {
        Context context = RuntimeEnvironment.getApplication();
        Item copy = new Item("Copy");
        Item send = new Item("Send");
        List<Object> clicked = new ArrayList<>();
        ItemListPopupWindow<Item> popup = new ItemListPopupWindow<>(context, Arrays.asList(copy, send), null);
        // The listener is attached after construction and reads the clicked item back through
        // parent.getItemAtPosition.
        popup.setItemClickListener((parent, view, position, id) -> clicked.add(parent.getItemAtPosition(position)));

        ListView list = (ListView) popup.getContentView();
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Send", row.getText().toString());
        assertEquals("tag_Send", row.getTag());

        // Clicking position 1 must deliver the same send instance, not a caption or a copy.
        list.performItemClick(row, 1, 1);
        assertEquals(Arrays.asList(send), clicked);
    }
}
