/*
 * Checks DkimWarningDelegate with a Configuration built as a dynamic proxy, which lets each test
 * choose the warning mode and the read-more link. One test maps DKIM results to whether a warning
 * shows under FAIL_ONLY and NOT_PASS. The other adds the warning header to a container and reads
 * its message text.
 */
package ru.pelraro.ui.dkim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.my.mail.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailMessageContent.Dkim;

@RunWith(RobolectricTestRunner.class)
public class DkimWarningDelegateTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every Configuration method except getDkimWarning answers with moreUrl, so anything else the
     * delegate reads from the configuration gets that string.
     */
    private DkimWarningDelegate delegate(Configuration.DKIMWarning warning, String moreUrl) {
        Configuration config = (Configuration) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Configuration.class},
                (proxy, method, args) -> method.getName().equals("getDkimWarning") ? warning : moreUrl);
        return new DkimWarningDelegate(context, config);
    }

    @Test
    public void failOnlyWarnsOnFailAndNotPassOnAnyKnownResultButPass() {
        DkimWarningDelegate failOnly = delegate(Configuration.DKIMWarning.FAIL_ONLY, "");
        DkimWarningDelegate notPass = delegate(Configuration.DKIMWarning.NOT_PASS, "");
        assertTrue(failOnly.shouldShowWarning(Dkim.FAIL));
        assertFalse(failOnly.shouldShowWarning(null));
        for (Dkim dkim : Dkim.values()) {
            // Under NOT_PASS, every Dkim value except PASS shows a warning.
            assertEquals(dkim != Dkim.PASS, notPass.shouldShowWarning(dkim));
        }
        assertFalse(notPass.shouldShowWarning(null));
    }

    @Test
    public void headerGoesOnTopAndLinksToMoreOnlyWithAnUrl() {
        LinearLayout container = new LinearLayout(context);
        // A child already in the container shows that the header is inserted before it, at index
        // 0.
        container.addView(new TextView(context));
        DkimWarningDelegate withoutUrl = delegate(Configuration.DKIMWarning.FAIL_ONLY, "");
        assertFalse(withoutUrl.hasWarningView(container));
        withoutUrl.addWarningHeader(LayoutInflater.from(context), container);
        assertTrue(withoutUrl.hasWarningView(container));
        TextView warning = container.getChildAt(0).findViewById(R.id.warning_message);
        assertEquals(context.getString(R.string.unverified_sender_warning), warning.getText().toString());

        delegate(Configuration.DKIMWarning.FAIL_ONLY, "https://127.0.0.1/dkim")
                .addWarningHeader(LayoutInflater.from(context), container);
        TextView linked = container.getChildAt(0).findViewById(R.id.warning_message);
        // With a link set, the message ends with the read_more string; the empty link above gave
        // only the warning text.
        assertTrue(linked.getText().toString().endsWith(context.getString(R.string.read_more)));
    }
}
