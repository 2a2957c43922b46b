/*
 * Checks that a folder list adapter with no folders still reports one row, with a null item and a
 * view whose icon has a drawable.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllFoldersListAdapterTest {

    @Test
    public void emptyListStillShowsItsBanner() {
        AllFoldersListAdapter adapter = new AllFoldersListAdapter(RuntimeEnvironment.getApplication());

        assertEquals(1, adapter.getCount());
        assertNull(adapter.getItem(0));
        // A null convertView makes the adapter build a new view; the FrameLayout is only a parent
        // for it.
        ImageView icon = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication())).findViewById(R.id.icon);
        assertNotNull(icon.getDrawable());
    }
}
