package ru.pelraro.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivityTest;

/**
 * Another app asking to sign in with this app's account (the sign-in SDK's intent) reaches the
 * exported SDK screen, which answers the caller. The sign-in SDK is a stand-in that knows no client
 * id and has no sign-in page, so every outside caller gets the error result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class SdkAuthActivityTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void anotherAppsSignInIntentOpensTheSdkScreenWhichAnswersWithTheErrorResult() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        PackageInfo client = new PackageInfo();
        client.packageName = "org.example.client";
        client.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(application.getPackageManager()).installPackage(client);
        Intent request = new Intent("ru.pelraro.auth.sdk.OAUTH_LOGIN");
        ResolveInfo resolved = application.getPackageManager().resolveActivity(request, 0);
        assertEquals(SdkAuthActivity.class.getName(), resolved.activityInfo.name);
        assertTrue(resolved.activityInfo.exported);

        ActivityController<SdkAuthActivity> screen = Robolectric.buildActivity(SdkAuthActivity.class, request);
        shadowOf(screen.get()).setCallingActivity(new ComponentName("org.example.client", "org.example.client.Main"));
        SdkAuthActivity sdk = screen.setup().get();
        SlideStackActivityTest.idleUntil(sdk::isFinishing);

        assertTrue(sdk.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(sdk).getResultCode());
    }
}
