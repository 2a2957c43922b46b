package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.auth.sdk.MailRuSdkServiceActivity;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * Another app asking to sign in with this app's account (the sign-in SDK's intent) reaches the
 * exported SDK screen, which answers the caller. Without a client id the caller gets the error
 * result; with one, the signed-in account is offered on the stand-in server's authorize page, and
 * its password there hands the caller a code for that client and the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SdkAuthActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** The SDK screen started for result by the other app, as far as the program's own code takes it. */
    private static SdkAuthActivity request(Intent request) throws InterruptedException {
        // The caller is set on the shadow before setup, so the screen has a calling activity from
        // its first lifecycle call; its package matches the one installClient registers.
        ActivityController<SdkAuthActivity> screen = Robolectric.buildActivity(SdkAuthActivity.class, request);
        shadowOf(screen.get()).setCallingActivity(new ComponentName("org.example.client", "org.example.client.Main"));
        SdkAuthActivity sdk = screen.setup().get();
        // Waits until the screen has settled on one outcome: finished, showing a web page, or
        // showing the account offer.
        SlideStackActivityTest.idleUntil(() -> sdk.isFinishing() || page(sdk) != null || offer(sdk) != null);
        return sdk;
    }

    private static WebView page(SdkAuthActivity sdk) {
        // The web page, when shown, is the first child of the content frame; anything else there
        // gives null.
        View content = ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof WebView ? (WebView) content : null;
    }

    /** A form posted to the stand-in as a browser posts it, not following a redirect. */
    private static HttpURLConnection post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the caller reads the Location the page answers with
        // instead of the connection trying to fetch a custom-scheme address.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Writing the body only sends it; the request completes when the caller reads the response
        // code, a header or the stream.
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    /** The other app installed, with its signature. */
    private static void installClient(Application application) {
        PackageInfo client = new PackageInfo();
        client.packageName = "org.example.client";
        // Registers the caller's package with the package manager together with a signature.
        client.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(application.getPackageManager()).installPackage(client);
    }

    /** The code a page's redirect handed the caller, exchanged by the stand-in's oauth2_token for the client. */
    private static HttpURLConnection redeem(Intent result) throws Exception {
        return post("http://" + ShadowStandInServerApplication.server().address() + "/oauth2_token",
                "code=" + result.getStringExtra(MailRuSdkServiceActivity.EXTRA_AUTH_CODE)
                        + "&client_id=notes&redirect_uri=" + Uri.encode("org.example.client:/signed-in"));
    }

    @Test
    public void anotherAppSignsInWithAliceOnTheWebPageAndGetsHerCode() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Alice is the only signed-in account, so her login is the hint on the page and no offer
        // is shown.
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        installClient(application);
        Intent request = new Intent("ru.pelraro.auth.sdk.OAUTH_LOGIN");
        // Resolving the SDK action from outside the app finds SdkAuthActivity, and its exported
        // flag lets another app start it.
        ResolveInfo resolved = application.getPackageManager().resolveActivity(request, 0);
        assertEquals(SdkAuthActivity.class.getName(), resolved.activityInfo.name);
        assertTrue(resolved.activityInfo.exported);

        // No client id extra: the screen finishes at once with RESULT_FIRST_USER.
        SdkAuthActivity unknown = request(request);
        assertTrue(unknown.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(unknown).getResultCode());

        SdkAuthActivity sdk = request(new Intent(request).putExtra("ru.pelraro.auth.sdk.EXTRA_CLIENT_ID", "notes")
                .putExtra("ru.pelraro.auth.sdk.EXTRA_REDIRECT_URL", "org.example.client:/signed-in"));
        WebView page = page(sdk);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        // With one account the screen goes straight to the page, whose login_hint query parameter
        // is that account's login.
        assertEquals("alice@example.org", Uri.parse(pageUrl).getQueryParameter("login_hint"));
        // A wrong password gets a 200 page with the error text and no redirect, and the screen
        // keeps waiting.
        HttpURLConnection wrong = post(pageUrl, "login=alice%40example.org&password=wrong");
        assertEquals(200, wrong.getResponseCode());
        assertTrue(new String(wrong.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Wrong login or password"));
        assertFalse(sdk.isFinishing());
        String redirect = post(pageUrl, "login=alice%40example.org&password=alice-pass").getHeaderField("Location");
        // The redirect is handed to the page's client as the web view would; true means the client
        // handled it instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));

        assertTrue(sdk.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
        Intent result = shadowOf(sdk).getResultIntent();
        assertEquals("alice@example.org", result.getStringExtra(MailRuSdkServiceActivity.EXTRA_LOGIN));
        assertEquals(200, redeem(result).getResponseCode());
    }

    @Test
    public void withTwoAccountsTheOfferListsBothAndBobSignsInOnHisPage() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        installClient(application);
        Intent request = new Intent("ru.pelraro.auth.sdk.OAUTH_LOGIN").putExtra("ru.pelraro.auth.sdk.EXTRA_CLIENT_ID", "notes")
                .putExtra("ru.pelraro.auth.sdk.EXTRA_REDIRECT_URL", "org.example.client:/signed-in");

        // With two accounts the screen shows an offer dialog first; cancelling it finishes the
        // screen with RESULT_CANCELED.
        SdkAuthActivity cancelled = request(request);
        SlideStackActivityTest.idleUntil(() -> offer(cancelled) != null);
        offer(cancelled).getDialog().cancel();
        // Runs the cancel's queued work so the screen has finished before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

        SdkAuthActivity sdk = request(request);
        SlideStackActivityTest.idleUntil(() -> offer(sdk) != null);
        ListView rows = ((AlertDialog) offer(sdk).getDialog()).getListView();
        List<String> logins = SlideStackActivityTest.texts(rows);
        assertEquals(Arrays.asList("alice@example.org", "bob@example.org"), logins);
        // The row of whichever login is active is activated and the other is not; 1 - active picks
        // the other of the two rows.
        int active = logins.indexOf(CommonDataManager.from(application).getActiveLogin());
        assertTrue(rows.getChildAt(active).isActivated());
        assertFalse(rows.getChildAt(1 - active).isActivated());
        // Picking row 1, bob, opens his sign-in page.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        SlideStackActivityTest.idleUntil(() -> page(sdk) != null);
        WebView page = page(sdk);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        String form = new String(post(pageUrl, "login=bob%40example.org&password=wrong").getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A wrong password returns the form with the error and the login field filled with bob and
        // read-only, so the page stays on the picked account.
        assertTrue(form, form.contains("Wrong login or password") && form.contains("value=\"bob@example.org\" readonly"));
        String redirect = post(pageUrl, "login=bob%40example.org&password=bob-pass").getHeaderField("Location");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));

        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
        Intent result = shadowOf(sdk).getResultIntent();
        assertEquals("bob@example.org", result.getStringExtra(MailRuSdkServiceActivity.EXTRA_LOGIN));
        HttpURLConnection token = redeem(result);
        // The token response names bob, so the code was issued for his login.
        assertTrue(new String(token.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"login\":\"bob@example.org\""));
    }

    /**
     * The offer is the dialog fragment under the tag dialog_tag; null until the screen adds it.
     */
    private static DialogFragment offer(SdkAuthActivity sdk) {
        return (DialogFragment) sdk.getSupportFragmentManager().findFragmentByTag("dialog_tag");
    }
}
