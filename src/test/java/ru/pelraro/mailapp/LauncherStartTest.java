/*
 * Starts the app as the launcher would, against the server run by ShadowStandInServerApplication.
 * launch builds SplashScreenActivity from the package's launch intent and waits for the next
 * screen it starts. With no account that screen is the login activity showing its welcome
 * fragment; with a signed-in account it is SlideStackActivity, whose visible texts are gathered
 * until a known letter appears. The server is stopped after each test.
 */
package ru.pelraro.mailapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;

/**
 * The program's start from the launcher, against the mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class LauncherStartTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Checks the condition up to 1500 times, idling the main looper and sleeping 10 ms between
     * checks, about 15 seconds in all; the last idle runs pending tasks even when the wait ran
     * out.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher's activity and returns the screen it opens by itself. */
    private Intent launch() throws InterruptedException {
        // The package's launch intent must resolve to the splash screen, or the rest of the start
        // path would not be tested.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // A one-slot array lets the lambda store the started intent it found.
        Intent[] next = new Intent[1];
        // getNextStartedActivity returns null until the splash has started a screen.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertNotNull("the splash opened no screen", next[0]);
        return next[0];
    }

    /**
     * Collects the text of each visible TextView depth-first; an invisible or gone view is skipped
     * together with all its children.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void withNoAccountTheWelcomeScreenComes() throws Exception {
        Intent next = launch();

        // The intent the splash started is used as is, so the login screen gets whatever extras
        // the splash gave it.
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class, next).setup().get();
        assertTrue(login.findWelcomeFragment().isVisible());
    }

    @Test
    public void withASignedInAccountTheMainScreenShowsItsLetters() throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");

        Intent next = launch();

        assertEquals(SlideStackActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(SlideStackActivity.class, next).setup().get();
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            // The list is cleared on each check, so it holds only what the latest layout shows.
            shown.clear();
            texts(main.getWindow().getDecorView(), shown);
            return shown.contains("Photos from the weekend");
        });
        assertTrue(shown.toString(), shown.contains("Photos from the weekend"));
    }
}
