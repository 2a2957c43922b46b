/*
 * In each test the same account is signed in twice. One sign-in is a raw login request to the
 * server, whose token stands for a session elsewhere; the other goes through the app. The sessions
 * screen is reached through the Security row of the personal data settings. terminate drives the
 * tap, confirm and toast steps shared by both tests. The first test then uses the saved token to
 * ask the server for the user and expects 401 in the answer. The second stops the server before
 * terminating and expects the error toast.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.settings.personaldata.PersonalDataSettingsActivity;
import ru.pelraro.ui.writemail.Screens;

/**
 * The sessions screen as the personal data settings' Security row opens it: it lists the signed-in
 * account, and a confirmed tap on it ends the account's other sessions on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SecuritySettingsActivityTest {

    private static final String LOGIN = "alice@example.org";

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Token of the session opened by the raw login in setUp. It is used afterwards to check
     * whether that session still works.
     */
    private String elsewhere;
    private SecuritySettingsActivity activity;

    @Before
    public void setUp() throws Exception {
        // The account was signed in on another device before this one.
        elsewhere = new JSONObject(request("cgi-bin/auth", "Login=" + LOGIN + "&Password=alice-pass", null))
                .getJSONObject("body").getString("token");
        // Signing in here after the raw login gives the app its own session, separate from the one
        // behind the saved token.
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
        PersonalDataSettingsActivity settings = Screens.start(application, new Intent(application, PersonalDataSettingsActivity.class));
        Screens.clickableAbove(Screens.find(settings.getWindow().getDecorView(), "Security")).performClick();
        // The intent the Security row started is built into the activity under test.
        activity = Screens.start(application, shadowOf(settings).getNextStartedActivity());
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void confirmedTapOnTheAccountEndsItsOtherSessions() throws Exception {
        ListView accounts = activity.findViewById(R.id.accounts_list);
        // The first row's login text shows which account the screen lists.
        assertEquals(LOGIN, ((TextView) accounts.getChildAt(0).findViewById(R.id.account_chooser_login)).getText().toString());

        terminate();

        assertEquals("All other sessions ended", ShadowToast.getTextOfLatestToast());
        // request reads the error stream for failing codes, so the server's answer for the ended
        // session comes back as text and its status field can be checked.
        assertTrue(request("api/v1/user?email=" + LOGIN, null, elsewhere).contains("\"status\":401"));
    }

    @Test
    public void endingSessionsTheServerDoesNotAnswerShowsTheError() throws Exception {
        // With the server stopped, the end-sessions request gets no answer, so the failure toast
        // is the one expected.
        ShadowStandInServerApplication.stopServer();
        terminate();

        assertEquals("Could not end the sessions", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the listed account and confirms in the dialog; waits for the message the answer shows. */
    private void terminate() throws Exception {
        ListView accounts = activity.findViewById(R.id.accounts_list);
        accounts.getChildAt(0).performClick();
        // The confirmation dialog fragment is looked up by its tag; waiting until it exists keeps
        // getDialog from being called on null.
        SlideStackActivityTest.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("TERMINATE_SESSIONS_TAG") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("TERMINATE_SESSIONS_TAG")).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast appears only after the answer has been handled, so waiting for it means the
        // outcome is in place.
        SlideStackActivityTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** A request to the stand-in server (a form posted when given), in the session of that token when given. */
    private static String request(String path, String form, String token) throws Exception {
        // The host and port come from the running server each time, so the URL follows whatever
        // address it was given.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/" + path).openConnection();
        if (token != null) {
            // The token is sent as the Mpop cookie so the request runs in that session.
            connection.setRequestProperty("Cookie", "Mpop=" + token);
        }
        if (form != null) {
            // setDoOutput makes HttpURLConnection send the form as a request body, which turns the
            // default GET into a POST.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for codes of 400 and above, so the error stream is read for those;
        // the status check in the first test depends on getting this body.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
