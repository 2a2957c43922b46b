package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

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
 * (the one the next start opens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AccountSwitchTest {

    @Test
    public void pickingTheSecondAccountMakesItCurrent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SignedInAccount.signIn(application, "bob@example.org", "bob-pass");
        SlideStackActivity main = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(application, SlideStackActivity.class)).setup().get();
        View root = main.getWindow().getDecorView();
        SlideStackActivityTest.idleUntil(() -> SlideStackActivityTest.listTexts(root).contains("Photos from the weekend"));

        CommonDataManager dataManager = CommonDataManager.from(application);
        main.onProfileClicked(dataManager.findProfile("bob@example.org"));
        SlideStackActivityTest.idleUntil(() -> "bob@example.org".equals(dataManager.getActiveLogin()));

        assertEquals("bob@example.org", dataManager.getActiveLogin());
        assertEquals("bob@example.org", CommonDataManager.readLastLogin(application));
    }
}
