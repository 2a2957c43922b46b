package ru.pelraro.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ru.pelraro.auth.SignedInAccount;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.utils.Locator;

/**
 * The plates under the list's letters, switched on by the configuration the server serves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class ConfiguredPlatesTest {

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /** Alice's main screen, signed in after the served configuration was loaded, once it shows the text. */
    public static SlideStackActivity aliceMainScreenShowing(String text) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The reload is awaited for up to 30 seconds. Idling the main looper then runs whatever it
        // posted to the main thread, so the screen built next reads the served configuration.
        Locator.from(application).locate(ConfigurationProvider.class).reloadConfiguration()
                .getOrThrow(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        SignedInAccount.signIn(application, "alice@example.org", "alice-pass");
        return SlideStackActivityTest.mainScreenShowing(application, text);
    }

    @Test
    public void inboxLetterWithAttachmentsShowsTheirPreviewPlate() throws Exception {
        SlideStackActivity activity = aliceMainScreenShowing("Photos from the weekend");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // rowShowing returns the view that shows the text. Its parent is the row that holds the
        // preview list and the pay button.
        View row = (View) SlideStackActivityTest.rowShowing(list, "Photos from the weekend").getParent();
        RecyclerView previews = row.findViewById(R.id.attaches_preview_recycler);

        assertEquals(View.VISIBLE, previews.getVisibility());
        // Two previews, one for each attachment of the served letter.
        assertEquals(2, previews.getAdapter().getItemCount());
        // getChildCount covers only the rows the list has laid out, so this counts the visible
        // rows that carry a preview list.
        int rowsWithPreviews = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rowsWithPreviews += list.getChildAt(i).findViewById(R.id.attaches_preview_recycler) != null ? 1 : 0;
        }
        assertEquals("only the letter with attachments", 1, rowsWithPreviews);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void inboxBillShowsItsPaymentPlate() throws Exception {
        SlideStackActivity activity = aliceMainScreenShowing("Electricity bill for November");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = (View) SlideStackActivityTest.rowShowing(list, "Electricity bill for November").getParent();
        Button pay = row.findViewById(R.id.pay_button);

        assertEquals(View.VISIBLE, pay.getVisibility());
        // The button's label carries the amount of the served bill.
        assertEquals("Pay 42.50", pay.getText().toString());
    }
}
