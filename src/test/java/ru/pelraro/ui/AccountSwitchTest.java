/*
 * Signs in two accounts and sends the second one a letter through the server's HTTP API. It then
 * opens the main screen on the first account and picks the second through the activity's profile
 * callback. Finally it waits for the active login, the stored last login and the letter list to
 * follow that choice.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Two signed-in accounts: picking the other one in the accounts list makes it the current one
 * (the one the next start opens), and the main screen's list shows its letters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AccountSwitchTest {

    @After
    public void tearDown() {
        // Stops the server that the shadowed application runs, so that it does not carry over into
        // the next test.
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void pickingTheSecondAccountMakesItCurrentAndTheListShowsItsLetters() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        // A letter waits in the second account's inbox (the first writes to it).
        HttpURLConnection send = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/api/v1/messages/send").openConnection();
        // Output has to be enabled before the form body is written, and writing the body turns the
        // request into a POST.
        send.setDoOutput(true);
        send.getOutputStream().write("email=alice@example.org&to=bob@example.org&subject=For+Bob".getBytes("UTF-8"));
        // Reading the response code sends the request, and 200 means the letter was accepted.
        assertEquals(200, send.getResponseCode());
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        View root = main.getWindow().getDecorView();
        // The first account's letter appearing shows that the screen opened on the account signed
        // in first.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));

        CommonDataManager dataManager = CommonDataManager.from(application);
        main.onProfileClicked(dataManager.findProfile("bob@example.org"));
        // The switch finishes asynchronously, so the test idles until the active login changes
        // before it asserts.
        SlideStackActivityTest.idleUntil(() -> "bob@example.org".equals(dataManager.getActiveLogin()));

        assertEquals("bob@example.org", dataManager.getActiveLogin());
        assertEquals("bob@example.org", CommonDataManager.readLastLogin(application));
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(root).contains("For Bob"));
        List<String> texts = SlideStackActivityTest.listTexts(root);
        assertTrue(texts.toString(), texts.contains("For Bob"));
        // The first account's letter being gone shows that the list was replaced and not merged
        // with the second account's.
        assertFalse(texts.toString(), texts.contains("Photos from the weekend"));
    }
}
