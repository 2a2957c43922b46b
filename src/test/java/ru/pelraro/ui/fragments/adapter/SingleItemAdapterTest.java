/*
 * Checks SingleItemAdapter, which shows one FolderSectionAdapter.Section as a single row with a
 * label, an optional description and a click action. Each test gets the row through getView and
 * reads its R.id.text and R.id.description children.
 */
package ru.pelraro.ui.fragments.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class SingleItemAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowShowsLabelAndDescriptionAndRunsItsAction() {
        // An AtomicBoolean can be set from inside the lambda, which cannot reassign a local
        // variable.
        AtomicBoolean clicked = new AtomicBoolean();
        SingleItemAdapter adapter = new SingleItemAdapter(context,
                new FolderSectionAdapter.Section(() -> clicked.set(true), 0, "Bonus", "2 new"));
        View row = adapter.getView(0, null, new FrameLayout(context));

        assertEquals(1, adapter.getCount());
        assertEquals("Bonus", ((TextView) row.findViewById(R.id.text)).getText().toString());
        TextView description = row.findViewById(R.id.description);
        assertEquals(View.VISIBLE, description.getVisibility());
        assertEquals("2 new", description.getText().toString());
        // The click goes to the row view itself, not to one of its children.
        row.performClick();
        assertTrue(clicked.get());
    }

    @Test
    public void emptyDescriptionStaysHidden() {
        SingleItemAdapter adapter = new SingleItemAdapter(context,
                new FolderSectionAdapter.Section(() -> { }, 0, "Bonus"));
        View row = adapter.getView(0, null, new FrameLayout(context));

        // GONE also frees the view's space, unlike INVISIBLE.
        assertEquals(View.GONE, row.findViewById(R.id.description).getVisibility());
    }
}
