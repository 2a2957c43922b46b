/*
 * Drives the QR web sign-in flow under Robolectric with a shadowed application that runs an HTTP
 * server, which the test also calls as the web page would. page() sends such a call and returns
 * the JSON "body" of the answer. nextStarted() waits for the next screen an activity starts. The
 * main test signs an account in, creates a token, opens the QR screen from the link, picks and
 * confirms the account in the chooser, and hands the chooser's result back. It then checks the
 * success popup and the server's record. The other test checks that an unknown token leads to the
 * expired popup.
 */
package ru.pelraro.ui.auth.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.settings.ChooseAccountActivity;

/**
 * Signing a web page in by its QR code: the link opens the QR screen, which asks the server what
 * the code stands for, lets the account be chosen and confirmed, and signs the page in with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class QrWebLoginActivityTest {

    /**
     * This is the application Robolectric builds for the test; both tests use it for sign-in and
     * intent resolution.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // @After runs after each test whether it passed or failed, so the shadow's server is
        // always stopped.
        ShadowStandInServerApplication.stopServer();
    }

    /** A request to the stand-in as the web page makes it; its answer's body. */
    private static JSONObject page(String request) throws Exception {
        // An answer with code 400 or higher is read from the error stream, so its JSON body is
        // still parsed; org.json throws if there is no "body" object.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/" + request).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("body");
        }
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda store the intent it finds. getNextStartedActivity
        // removes the intent it returns, so repeated calls yield successive screens.
        Intent[] started = new Intent[1];
        SlideStackActivityTest.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // Fails with the activity's class name if the wait ends without a started screen.
        assertNotNull(activity.getClass().getSimpleName() + " opened no screen", started[0]);
        return started[0];
    }

    @Test
    public void aScannedCodeConfirmedWithTheAccountSignsThePageIn() throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        // The server creates a token for the page URL; the link below carries it in its t
        // parameter.
        String token = page("qr/new?page=https://web.example.org/").getString("token");
        // The BROWSABLE category matches the intent a browser or scanner sends when it opens a
        // link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://pelraro.ru/qr?t=" + token)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The scanned link opens the screen whose filter matches it, as the system resolves it.
        assertEquals(QrWebLoginActivity.class.getName(), application.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // setup() takes the activity through create, start and resume, which starts its server
        // lookup.
        QrWebLoginActivity qr = Robolectric.buildActivity(QrWebLoginActivity.class, link).setup().get();

        Intent choose = nextStarted(qr);
        assertEquals(ChooseAccountActivity.class.getName(), choose.getComponent().getClassName());
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, choose).setup().get();
        ListView accounts = chooser.findViewById(R.id.listView);
        // Picks the first row, position 0, which is the only account signed in.
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        // The chooser shows the confirm fragment only after a pick, so the test waits until its
        // fragment list is no longer empty.
        SlideStackActivityTest.idleUntil(() -> !chooser.getSupportFragmentManager().getFragments().isEmpty());
        Fragment confirm = chooser.getSupportFragmentManager().getFragments().get(0);
        confirm.requireView().findViewById(R.id.next).performClick();
        assertTrue(chooser.isFinishing());
        // The two activities are built separately, so the chooser's result code and intent are
        // passed to the QR screen by hand and matched by the intent that started the chooser.
        shadowOf(qr).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        Intent done = nextStarted(qr);
        assertTrue(qr.isFinishing());
        // The type of extra_callback tells which popup the next screen shows.
        assertTrue(done.getSerializableExtra("extra_callback") instanceof QrWebLoginActivity.ShowSuccessPopup);
        // The server's info for this token now names the chosen account, which shows that the page
        // was signed in.
        assertEquals("alice@example.org", page("api/v1/qr/info?email=alice@example.org&token=" + token).getString("profile"));
    }

    @Test
    public void aCodeTheServerDoesNotKnowShowsTheExpiredPopup() throws Exception {
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        // The server never issued "qr-unknown", so its lookup fails and the QR screen finishes
        // without opening the chooser.
        QrWebLoginActivity qr = Robolectric.buildActivity(QrWebLoginActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://web.example.org/qr?t=qr-unknown"))).setup().get();

        Intent shown = nextStarted(qr);
        assertTrue(qr.isFinishing());
        assertTrue(shown.getSerializableExtra("extra_callback") instanceof QrWebLoginActivity.ShowQrExpiredPopup);
    }
}
