/*
 * Hosts TutorialMyComFragment in a bare FragmentActivity that implements AuthCallback and keeps
 * every message it receives. The test clicks next through the ViewPager's pages, checking that
 * each click moves one page and sends no message. The click on the last page must send exactly one
 * START_LOGIN_SCREEN message carrying MYCOM and pop the fragment's back stack entry.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AuthCallback;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;

@RunWith(RobolectricTestRunner.class)
public class TutorialMyComFragmentTest {

    /**
     * Minimal host whose AuthCallback side just records the messages the fragment sends.
     */
    public static class HostActivity extends FragmentActivity implements AuthCallback {
        final List<Message> messages = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it is in place before any view is
            // inflated.
            setTheme(R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The container's id is one above the pager's id, so it never clashes with the
            // R.id.view_pager that the fragment's own view contains.
            root.setId(R.id.view_pager + 1);
            setContentView(root);
        }

        @Override
        public void onMessageHandle(Message message) {
            messages.add(message);
        }
    }

    @Test
    public void nextWalksThePagesAndTheLastOneOpensTheLogin() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        TutorialMyComFragment fragment = new TutorialMyComFragment();
        // Added to the back stack so that the closing assertion can see the last click pop it,
        // taking the count from 1 to 0.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.view_pager + 1, fragment).addToBackStack(null).commit();
        // Runs the pending commit so that requireView and the pager exist.
        ShadowLooper.idleMainLooper();
        ViewPager pager = fragment.requireView().findViewById(R.id.view_pager);
        int pages = pager.getAdapter().getCount();

        // With, say, 3 pages, two clicks move to items 1 and 2; only a click on the last page may
        // produce a message.
        for (int i = 1; i < pages; i++) {
            fragment.requireView().findViewById(R.id.next).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        assertTrue(activity.messages.isEmpty());
        fragment.requireView().findViewById(R.id.next).performClick();
        // Lets work posted by the last click run before the messages and the back stack are
        // checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, activity.messages.size());
        assertEquals(Message.Id.START_LOGIN_SCREEN, activity.messages.get(0).getId());
        assertEquals(EmailServiceResources.MailServiceResources.MYCOM, activity.messages.get(0).getData());
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}
