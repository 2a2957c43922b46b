/*
 * Checks ReplyCarouselAdapter as set up here, with a toggle item ahead of the reply chips, and how
 * its items report clicks to a ReplyListener. The listener records each click in events, "toggle"
 * for the toggle and the reply text for a chip, so both the order and the clicked item can be
 * asserted.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReplyCarouselAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final ReplyCarouselAdapter.ReplyListener listener = new ReplyCarouselAdapter.ReplyListener() {
        @Override
        public void onReplyClicked(String reply) {
            events.add(reply);
        }

        @Override
        public void onToggleClicked() {
            events.add("toggle");
        }
    };

    @Test
    public void toggleLeadsTheRepliesAndClicksReportTheShownItem() {
        ReplyCarouselAdapter adapter = new ReplyCarouselAdapter(context, true, listener);
        adapter.setReplies(Arrays.asList("Yes", "No"));
        // Two replies plus the leading toggle make 3 items, so reply i sits at position i + 1 and
        // position 2 shows "No".
        assertEquals(3, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(context);

        // Each holder is created with the view type of its own position, as a RecyclerView would
        // do.
        ReplyCarouselAdapter.ReplyViewHolder toggle = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(toggle, 0);
        ReplyCarouselAdapter.ReplyViewHolder reply = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(reply, 2);
        assertEquals("No", ((TextView) reply.itemView).getText().toString());

        toggle.itemView.performClick();
        reply.itemView.performClick();
        assertEquals(Arrays.asList("toggle", "No"), events);
    }

    @Test
    public void noRepliesHidesTheToggle() {
        ReplyCarouselAdapter adapter = new ReplyCarouselAdapter(context, true, listener);
        adapter.setReplies(Collections.emptyList());
        // With no replies the count is 0 rather than 1, so the toggle is left out as well.
        assertEquals(0, adapter.getItemCount());
    }
}
