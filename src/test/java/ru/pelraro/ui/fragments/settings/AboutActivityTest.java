package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.fragments.settings.information.InformationSettingsActivity;

/**
 * The about screen as the information settings' About row opens it: the app's version and the
 * legal links by their titles, each opening its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AboutActivityTest {

    private AboutActivity activity;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        InformationSettingsActivity information = Robolectric.buildActivity(InformationSettingsActivity.class,
                new Intent(application, InformationSettingsActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickableAbove(find(information.getWindow().getDecorView(), "About")).performClick();
        Intent started = shadowOf(information).getNextStartedActivity();
        activity = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void showsTheVersionAndTheLegalLinksWhichOpenTheirPages() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Version 1.0"));
        assertTrue(texts.toString(), texts.contains("User agreement"));

        find(activity.getWindow().getDecorView(), "Privacy policy").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("http"));
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static View clickableAbove(View view) {
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
