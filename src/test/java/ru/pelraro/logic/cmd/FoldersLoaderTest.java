/*
 * Signs an account in against ShadowStandInServerApplication's server. It then starts a folder
 * load for the first stored profile, and the test passes once the data manager reports the
 * account's folders as loaded.
 */
package ru.pelraro.logic.cmd;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The account's folders loaded as the main screen loads them while none are stored, against the
 * mail server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class FoldersLoaderTest {

    /**
     * The same login is used to sign in and to check the loaded state.
     */
    private static final String LOGIN = "alice@example.org";

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Stops the server that the shadow application runs, so no test leaves it running.
     */
    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void theFolderListFromTheServerIsStored() throws Exception {
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
        CommonDataManager dataManager = CommonDataManager.from(application);

        // The first profile is the account just signed in; the second argument is passed as true.
        dataManager.loadFolders(new BaseMailboxContext(dataManager.getProfiles().get(0)), true);

        // loadFolders returns nothing to check, so the test waits on isFoldersLoaded for the
        // login.
        Waiting.until(() -> dataManager.isFoldersLoaded(LOGIN));
    }
}
