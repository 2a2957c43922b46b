/*
 * Checks how PulsarCircleView drives a PulsarStrategy and sizes itself from it, and how
 * CirclePulseAnimation computes its size. FakeStrategy logs each call, keeps the listener it was
 * given, draws nothing and reports a size of 42.7. The first test checks the order in which the
 * view calls the strategy and that the view is the listener. It then measures the view. The second
 * test checks one size computation on a real animation.
 */
package ru.pelraro.ui.fragments.tutorial.pulsarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PulsarCircleViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static class FakeStrategy implements PulsarStrategy {
        final List<String> calls = new ArrayList<>();
        PulsarListener listener;

        @Override
        public void start() {
            calls.add("start");
        }

        @Override
        public void setListener(PulsarListener listener) {
            this.listener = listener;
            calls.add("listener");
        }

        @Override
        public void setAnimating(boolean animating) {
            calls.add("animating " + animating);
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public float getSize() {
            return 42.7f;
        }
    }

    @Test
    public void strategyGetsTheViewAsListenerBeforeStartAndSetsItsSquareSize() {
        PulsarCircleView view = new PulsarCircleView(context);
        FakeStrategy strategy = new FakeStrategy();
        view.setStrategy(strategy);
        view.setAnimating(false);
        // setStrategy must hand over the listener before calling start; setAnimating(false) is
        // then passed on to the strategy.
        assertEquals(List.of("listener", "start", "animating false"), strategy.calls);
        assertSame(view, strategy.listener);

        // The width spec asks for exactly 500 and the height allows at most 10, yet both sides
        // come out 42: the size follows the strategy's 42.7 cut to an int, not the specs.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.AT_MOST));
        assertEquals(42, view.getMeasuredWidth());
        assertEquals(42, view.getMeasuredHeight());
    }

    @Test
    public void circlePulseSizeAddsTheStrokeOnBothSides() {
        // With Param(100, 10, 0L) the size is 100 plus 10 on each side, 100 + 2 × 10 = 120, with
        // no tolerance allowed.
        CirclePulseAnimation animation = new CirclePulseAnimation(0xFF0000FF, context, new CirclePulseAnimation.Param(100, 10, 0L));
        assertEquals(120f, animation.getSize(), 0f);
    }
}
