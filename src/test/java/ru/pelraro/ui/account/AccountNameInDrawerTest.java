/*
 * Signs alice in against the server that ShadowStandInServerApplication runs, opens the main
 * screen once her Inbox shows, and opens the account drawer. One test reads the header's name from
 * the ViewSwitcher's current view. The other reads the unread counter of the drawer row that
 * contains alice's login. Each test polls with Waiting.until before asserting, since the drawer
 * fills after it opens.
 */
package ru.pelraro.ui.account;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.AddSecondAccountTest;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.writemail.Waiting;

/**
 * The account drawer's header shows the current account's name (its first and last name, as Name
 * and photo under Personal data keeps them) above its login; an account's row shows its unread
 * count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class AccountNameInDrawerTest {

    /**
     * Stops the shadowed application's server after each test.
     */
    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    @Test
    public void theDrawersHeaderShowsTheAccountsName() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        AddSecondAccountTest.openAccountDrawer(main);

        // Polls until the header name is non-empty, then checks its exact value.
        Waiting.until(() -> !shownName(main).isEmpty());
        assertEquals("Alice Green", shownName(main));
    }

    /** Alice's row of the drawer shows her unread letters (Inbox 1, Mailings 5). */
    @Test
    public void theDrawersAccountRowShowsItsUnreadCount() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        SlideStackActivity main = SlideStackActivityTest.mainScreenShowing(application, "Photos from the weekend");
        AddSecondAccountTest.openAccountDrawer(main);

        // The counter is read only once it is shown, and it must total 6, that is Inbox 1 plus
        // Mailings 5.
        Waiting.until(() -> counterOfRow(main, "alice@example.org").isShown());
        assertEquals("6", counterOfRow(main, "alice@example.org").getText().toString());
    }

    /**
     * Scans only the rows the RecyclerView currently has as children and returns the counter of
     * the first row whose texts contain the login; with no match it fails the test, naming the
     * login.
     */
    private static TextView counterOfRow(SlideStackActivity main, String login) {
        RecyclerView rows = main.findViewById(R.id.accounts_recycler);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (SlideStackActivityTest.texts(rows.getChildAt(i)).contains(login)) {
                return rows.getChildAt(i).findViewById(R.id.account_counter);
            }
        }
        throw new AssertionError("No row of " + login);
    }

    /**
     * Reads the name only from the switcher's current child, not from whichever child a lookup
     * from the root would reach first.
     */
    private static String shownName(SlideStackActivity main) {
        View shown = ((ViewSwitcher) main.findViewById(R.id.switcher)).getCurrentView();
        return ((TextView) shown.findViewById(R.id.current_account_name)).getText().toString();
    }
}
