/*
 * Checks BaseMailFragment.pickFiles. It starts an ACTION_OPEN_DOCUMENT intent with the given MIME
 * types and hands the first file-browser result to the PickFilesCallback. A second result with the
 * same request code then reaches the fragment's own onActivityResult. Screen records which request
 * code reached it, and Callback stores the data it gets.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import ru.pelraro.ui.RequestCode;

@RunWith(RobolectricTestRunner.class)
public class BaseMailFragmentPickFilesTest {

    /**
     * The field is static so the test can read what the callback instance received.
     */
    static Intent picked;

    public static class Screen extends BaseMailFragment {
        RequestCode answered;

        @Override
        public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
            answered = requestCode;
        }
    }

    static class Callback implements BaseMailFragment.PickFilesCallback {
        @Override
        public void onFilesPicked(BaseMailFragment fragment, int resultCode, Intent data) {
            picked = data;
        }
    }

    @Test
    public void pickedFilesGoToTheCallbackOnceThenAnswersGoToTheScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        activity.getSupportFragmentManager().beginTransaction().add(screen, "s").commitNow();

        screen.pickFiles(new String[]{"image/*"}, new Callback());
        // Robolectric records the started intent instead of opening a picker.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, started.getAction());
        assertEquals("image/*", started.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);

        Intent data = new Intent();
        // The first result for the pick request goes to the callback, not to the screen.
        screen.onActivityResult(RequestCode.GET_ATTACH_FROM_FILE_BROWSER.id(), Activity.RESULT_OK, data);
        assertSame(data, picked);
        assertNull(screen.answered);

        // The callback was used once, so the same result now reaches the screen.
        screen.onActivityResult(RequestCode.GET_ATTACH_FROM_FILE_BROWSER.id(), Activity.RESULT_OK, data);
        assertEquals(RequestCode.GET_ATTACH_FROM_FILE_BROWSER, screen.answered);
    }
}
