/*
 * Checks the guards of VerticalRecyclerView. Setting any layout manager throws, and so does
 * setting a plain RecyclerView.Adapter. A null adapter is accepted and leaves getAdapter null, and
 * the scroll offset is zero when nothing is attached.
 */
package ru.pelraro.ui.fragments.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerticalRecyclerViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Adapter with one blank row and nothing beyond RecyclerView.Adapter, which is the kind the
     * view is expected to reject.
     */
    private static class PlainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    @Test
    public void layoutManagerIsFixedAndAdapterMustKnowItsHeights() {
        VerticalRecyclerView view = new VerticalRecyclerView(context);
        // Any RuntimeException subtype satisfies these asserts.
        assertThrows(RuntimeException.class, () -> view.setLayoutManager(new LinearLayoutManager(context)));
        assertThrows(RuntimeException.class, () -> view.setAdapter(new PlainAdapter()));

        view.setAdapter(null);
        assertNull(view.getAdapter());
    }

    @Test
    public void scrollOffsetIsZeroWithoutAdapterOrChildren() {
        // A fresh view with no adapter and no children reports an offset of 0.
        assertEquals(0, new VerticalRecyclerView(context).getScrollOffset());
    }
}
