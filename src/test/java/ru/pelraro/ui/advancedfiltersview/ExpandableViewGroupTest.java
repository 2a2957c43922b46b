/*
 * Checks ExpandableViewGroup's scrolling with one 300-high child inside a 200 by 500 frame. Scroll
 * positions are clamped at both ends and passed to progress listeners as a fraction, expand and
 * collapse animate to the ends, and a second child is refused. Each test uses the group that setUp
 * builds and lays out.
 */
package ru.pelraro.ui.advancedfiltersview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ExpandableViewGroupTest {

    private ExpandableViewGroup group;
    /**
     * Every value passed to the progress listener, in order; the tests read the last one.
     */
    private final List<Float> progress = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        group = new ExpandableViewGroup(activity);
        View content = new View(activity);
        content.setMinimumHeight(300);
        group.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        activity.setContentView(group, new ViewGroup.LayoutParams(200, 500));
        // Runs pending main-looper work; the explicit measure and layout after it then give the
        // group an exact 200 by 500 frame.
        ShadowLooper.idleMainLooper();
        group.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 200, 500);
        // Added after layout, so the list holds only progress reported by the tests' own scrolls
        // and animations.
        group.addProgressListener(progress::add);
    }

    @Test
    public void scrollingClampsToContentAndReportsProgress() {
        // 150 of the child's 300 gives progress 150 / 300 = 0.5.
        group.scrollBy(0, 150);
        assertEquals(0.5f, progress.get(progress.size() - 1), 0.001f);
        assertFalse(group.isFullyExpanded());
        // Far past the end: progress is clamped to 1 and the group reports itself fully expanded.
        group.scrollBy(0, 1000);
        assertEquals(1f, progress.get(progress.size() - 1), 0.001f);
        assertTrue(group.isFullyExpanded());
        // A negative target clamps to the start, progress 0.
        group.scrollTo(0, -50);
        assertEquals(0f, progress.get(progress.size() - 1), 0.001f);
    }

    @Test
    public void expandAndCollapseAnimateToTheEnds() {
        group.expand();
        // expand only starts an animation; the group is fully expanded after the looper has run
        // two seconds.
        assertFalse(group.isFullyExpanded());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(group.isFullyExpanded());
        group.collapse();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0f, progress.get(progress.size() - 1), 0.001f);
    }

    @Test
    public void onlyOneChildIsAllowed() {
        // Returns on the first IllegalStateException from either add; only if both children are
        // accepted does the test fail.
        try {
            group.addView(new View(RuntimeEnvironment.getApplication()));
            group.addView(new View(RuntimeEnvironment.getApplication()));
        } catch (IllegalStateException expected) {
            return;
        }
        throw new AssertionError("a third child was accepted");
    }
}
