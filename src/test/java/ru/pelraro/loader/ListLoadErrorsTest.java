package ru.pelraro.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.mail.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.ServerMailbox;

/**
 * The letter list's load (BaseRepository: the cached page, then the server's status request) when
 * the server refuses it, against the mail server stand-in: what the main screen keeps showing and
 * what the account's cache keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ListLoadErrorsTest {

    private static final String LOGIN = "alice@example.org";

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, LOGIN, "alice-pass");
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** A request of the account to the stand-in, made elsewhere (another client of the account). */
    private static void elsewhere(String request) throws Exception {
        // The request string already holds its own query, so the login is appended with "&" as one
        // more parameter; any answer but 200 fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://"
                + ShadowStandInServerApplication.server().address() + "/api/v1/" + request + "&email=" + LOGIN).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    private static SlideStackActivity startShowing(String subject) throws InterruptedException {
        SlideStackActivity activity = Robolectric.buildActivity(SlideStackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlideStackActivity.class)).setup().get();
        SlideStackActivityTest.idleUntil(() -> texts(activity).contains(subject));
        return activity;
    }

    private static List<String> texts(SlideStackActivity activity) {
        return SlideStackActivityTest.texts(activity.findViewById(R.id.recycler_view));
    }

    /** Pulls to refresh, as the list's gesture starts it; waits until its spinner stops, and a while for later answers. */
    private static SwipeRefreshLayout refresh(SlideStackActivity activity) throws InterruptedException {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe);
        // setRefreshing alone does not call the refresh listener, so the test shows the spinner
        // and then calls the private mListener, read by reflection, as the gesture would.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        SlideStackActivityTest.idleUntil(() -> !swipe.isRefreshing());
        // Idling on after the spinner stops lets answers that arrive later still change the list
        // before the assertions run.
        SlideStackActivityTest.idleAWhile();
        return swipe;
    }

    private static MailBoxFolder cachedFolder(SlideStackActivity activity, long id) {
        // Reads the folder from the account's local data through CommonDataManager, passing an
        // AccessCallBackHolder of nulls; a null result means the cache no longer has it.
        return CommonDataManager.from(activity).findFolder(new AccessCallBackHolder(null, null), id);
    }

    @Test
    public void refreshWithTheSessionGoneKeepsTheCachedLettersAndEnds() throws Exception {
        SlideStackActivity activity = startShowing("Photos from the weekend");
        List<String> before = texts(activity);
        ServerMailbox.endSession(ShadowStandInServerApplication.server(), LOGIN);

        SwipeRefreshLayout swipe = refresh(activity);

        // The refused status request (NO_AUTH) is not taken for an empty folder.
        assertEquals(before, texts(activity));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void folderTheServerNoLongerHasIsDroppedByTheNextLoad() throws Exception {
        // Creates a folder and moves message 104 into it from outside the app; the encoded ids
        // decode to ["104"], and the new folder is expected to get id 2.
        elsewhere("folders/add?name=Old+trips&parent=-1");
        elsewhere("messages/move?ids=%5B%22104%22%5D&folder=2");
        SlideStackActivity activity = startShowing("Electricity bill for November");
        // Opens folder 2 so that its letter is listed and its record is cached before the server
        // deletes it.
        activity.onIdSelected(2L);
        SlideStackActivityTest.idleUntil(() -> texts(activity).contains("Photos from the weekend"));
        elsewhere("folders/delete?id=2");

        SwipeRefreshLayout swipe = refresh(activity);
        // The server's answer (the folder does not exist) changes nothing that is stored.
        assertTrue(texts(activity).toString(), texts(activity).contains("Photos from the weekend"));
        assertFalse(swipe.isRefreshing());
        assertNotNull(cachedFolder(activity, 2L));

        // Switching to folder 0 starts a new load, and that load removes folder 2 from the cache,
        // which the refresh inside folder 2 did not.
        activity.onIdSelected(0L);
        SlideStackActivityTest.idleUntil(() -> cachedFolder(activity, 2L) == null);
        assertNull(cachedFolder(activity, 2L));
    }
}
