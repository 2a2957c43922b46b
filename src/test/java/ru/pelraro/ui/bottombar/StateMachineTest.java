/*
 * Checks how StateMachine orders show and hide requests that arrive before the animator's slide
 * has finished. It uses a bare 100 by 40 view hiding downward and reads the end state after a
 * second of idled looper time.
 */
package ru.pelraro.ui.bottombar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    @Test
    public void hideDuringShowIsReplayedWhenShowEnds() {
        View bar = new View(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 100, 40);
        StateMachine machine = new StateMachine(new BottomBarAnimator(bar, HideDirection.DOWN));

        machine.show();
        // The hide comes in while the show is still animating. It is kept and run once the show
        // ends, so the bar finishes invisible and translated by its full height of 40.
        machine.hide();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(40f, bar.getTranslationY(), 0f);
    }

    @Test
    public void showThenHideWhileHiddenDropsTheQueuedShow() {
        View bar = new View(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 100, 40);
        StateMachine machine = new StateMachine(new BottomBarAnimator(bar, HideDirection.DOWN));

        machine.showImmediately();
        machine.hide();
        // After showImmediately, the hide starts a slide, and the show queued behind it is dropped
        // once hideImmediately is called, so the bar ends invisible.
        machine.show();
        machine.hideImmediately();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());
    }
}
