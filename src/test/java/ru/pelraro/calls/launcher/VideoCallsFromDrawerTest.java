package ru.pelraro.calls.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.my.mail.R;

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
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.writemail.Screens;

/**
 * The video calls row of the account drawer (opened from the folders drawer's header) opens the
 * calls service (calls_url) in the authorized web view of the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class VideoCallsFromDrawerTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void videoCallsRowOpensTheCallsServiceForTheAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(context, "alice@example.org", "alice-pass");
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(context, SlideStackActivity.class)).setup().get();
        // A subject from alice's mailbox in the list shows the main screen has loaded before the
        // drawer is used.
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.texts(main.findViewById(R.id.recycler_view))
                .contains("Photos from the weekend"));

        main.onRefreshRequested();
        // The account settings list is only looked up once it exists and holds the Video calls
        // row.
        SlideStackActivityTest.idleUntil(() -> main.findViewById(R.id.account_settings_list) != null
                && SlideStackActivityTest.texts(main.findViewById(R.id.account_settings_list)).contains("Video calls"));
        View row = Screens.find(main.findViewById(R.id.account_settings_list), "Video calls");
        Screens.clickableAbove(row).performClick();

        // The started intent is taken from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuthorizedWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(context.getString(R.string.calls_url), opened.getStringExtra("extra_url"));
        assertEquals("alice@example.org", opened.getStringExtra("account_login"));
        // Resolving the intent through the package manager checks that the manifest routes it to
        // the same activity.
        assertEquals(AuthorizedWebViewActivity.class.getName(),
                context.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        AuthorizedWebViewActivity web = Robolectric.buildActivity(AuthorizedWebViewActivity.class, opened).setup().get();
        WebView page = web.findViewById(R.id.authorized_web_view);
        // The page loads asynchronously, so the test waits until the web view has loaded some URL.
        SlideStackActivityTest.idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The URL only has to start with calls_url, so anything appended to it passes; on failure
        // the message shows the actual URL.
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith(context.getString(R.string.calls_url)));
    }
}
