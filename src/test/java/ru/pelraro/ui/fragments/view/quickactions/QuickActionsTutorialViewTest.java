/*
 * Checks the tutorial nudge on a QuickActionView that holds a content view, a QuickActionLayout
 * and an inflated QuickActionsTutorialView. After show() and five seconds of looper time, the
 * open-state listener must have seen exactly one open followed by one close, and the row must end
 * closed. The design type stub supplies the swipe parameters.
 */
package ru.pelraro.ui.fragments.view.quickactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.setup.LocatorRegistrationSetup;
import ru.pelraro.ui.fragments.tutorial.TutorialDesignType;

@RunWith(RobolectricTestRunner.class)
public class QuickActionsTutorialViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The stub has a background, no middle swipe, a 120 px shift to the left and a 300 ms scroll
     * animation.
     */
    private final TutorialDesignType simpleSwipe = new TutorialDesignType() {
        @Override
        public boolean isWithoutBackground() {
            return false;
        }

        @Override
        public boolean isMiddleSwipe() {
            return false;
        }

        @Override
        public int getTranslateToLeft(Context context) {
            return 120;
        }

        @Override
        public int getAnimQuickActionViewScrollDuration() {
            return 300;
        }
    };

    @Test
    public void nudgesTheRowOpenAndBackClosed() {
        // Application services are registered on the Locator before any view is built. The cast
        // requires the test application to be a MailApplication.
        new LocatorRegistrationSetup().apply2((MailApplication) context);
        QuickActionView row = new QuickActionView(context);
        // Content goes in first and the action layout second, then the actions are prepared for
        // the tutorial before the tutorial view itself is added.
        row.addView(new TextView(context));
        row.addView(new QuickActionLayout(context));
        row.prepareActionsForTutorial();
        QuickActionsTutorialView tutorial = QuickActionsTutorialView.inflate(LayoutInflater.from(context));
        tutorial.setDesignType(simpleSwipe);
        row.addView(tutorial);
        assertTrue(row.isTutorialAttached());

        List<String> events = new ArrayList<>();
        row.setOpenStateListener(new QuickActionView.OpenStateListener() {
            @Override
            public void onOpened() {
                events.add("opened");
            }

            @Override
            public void onClosed() {
                events.add("closed");
            }
        });
        tutorial.show();
        // Five seconds of looper time is well beyond the 300 ms scroll, so the open and close
        // steps both complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("opened", "closed"), events);
        assertFalse(row.isQuickActionShown());
    }
}
