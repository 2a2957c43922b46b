/*
 * Drives ImagePreloader with a listener that appends each callback's name to a buffer, then checks
 * which callback ran for an avatar load whose account has no stored token and for a load with
 * nothing in it.
 */
package ru.pelraro.ui.fragments.mailbox;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePreloaderTest {

    /**
     * JUnit makes a new test object for each test, so this starts empty every time.
     */
    private final StringBuilder answers = new StringBuilder();

    private ImagePreloader preloader() {
        ImagePreloader preloader = new ImagePreloader(RuntimeEnvironment.getApplication());
        preloader.setListener(new ImagePreloader.Listener() {
            @Override
            public void onLoadFailed() {
                answers.append("failed;");
            }

            @Override
            public void onLoadCompleted() {
                answers.append("completed;");
            }
        });
        return preloader;
    }

    @Test
    public void authorizedImagesFailWithoutAStoredToken() {
        preloader().preloadAvatars(new String[]{"http://127.0.0.1/a.png"}, new Account("a@b.c", "com.my.mail"));
        // The check follows the call with no idling, so the failure has to be reported during the
        // call itself.
        assertEquals("failed;", answers.toString());
    }

    @Test
    public void nothingToLoadCompletesAtOnce() {
        preloader().preloadImages(new String[0], new String[0], null);
        assertEquals("completed;", answers.toString());
    }
}
