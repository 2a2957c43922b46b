package ru.pelraro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.options.LeelooOptionsViewTest;
import ru.pelraro.ui.writemail.Screens;

/**
 * The filters screen as the mail settings' Filters row opens it: it lists the account's filters
 * that the server keeps, each with its senders and what it does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class FiltersSettingsActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void filtersScreenListsTheAccountsFiltersOfTheServer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        main.onRefreshRequested();
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.account_settings_list) != null);
        LeelooOptionsViewTest.entry(main, "Mail settings").performClick();
        ShadowLooper.idleMainLooper();
        Activity settings = Screens.start(application, shadowOf(main).getNextStartedActivity());
        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Filters")).performClick();
        ShadowLooper.idleMainLooper();
        Activity filters = Screens.start(application, shadowOf(settings).getNextStartedActivity());
        SlideStackActivityTest.idleUntil(() -> Screens.shows(filters, "bob@example.org"));

        List<String> texts = SlideStackActivityTest.texts(filters.getWindow().getDecorView());
        assertEquals("Filters", filters.getTitle().toString());
        assertTrue(texts.toString(), texts.contains("bob@example.org") && texts.contains("Move to Projects"));
        assertTrue(texts.toString(), texts.contains("news@example.org, +1 more")
                && texts.contains("Move to Archive, mark as read"));
    }
}
