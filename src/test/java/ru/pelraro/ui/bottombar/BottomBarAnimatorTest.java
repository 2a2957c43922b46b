/*
 * Runs BottomBarAnimator on a bare 100 by 40 view that hides downward and follows one hide and
 * then one show. Each is finished by idling the main looper for a second, while the test records
 * the state callbacks and the type of the last progress callback.
 */
package ru.pelraro.ui.bottombar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BottomBarAnimatorTest {

    @Test
    public void hideSlidesDownByHeightThenShowReturns() {
        View bar = new View(RuntimeEnvironment.getApplication());
        // Layout gives the view a height of 40, which sets the hide distance: hidden means
        // translationY equals 40.
        bar.layout(0, 0, 100, 40);
        BottomBarAnimator animator = new BottomBarAnimator(bar, HideDirection.DOWN);
        List<String> events = new ArrayList<>();
        animator.addStateListener(new BottomBarListener() {
            public void onShown() { events.add("shown"); }
            public void onHidden() { events.add("hidden"); }
        });
        List<AnimationType> progress = new ArrayList<>();
        animator.addAnimationListener((fraction, type) -> progress.add(type));

        animator.hide();
        // Idling one second of looper time lets the slide run to its end before its final state is
        // read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(40f, bar.getTranslationY(), 0f);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(AnimationType.HIDING, progress.get(progress.size() - 1));

        animator.show();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0f, bar.getTranslationY(), 0f);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(AnimationType.SHOWING, progress.get(progress.size() - 1));
        // The state listener hears exactly one event per transition, in the order the transitions
        // were asked for.
        assertEquals("[hidden, shown]", events.toString());
    }
}
