package ru.pelraro.ui.fragments.mailbox.fastreply;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mailserver.MailServer;
import ru.pelraro.config.ConfigurationProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.host.ShadowStandInServerApplication;
import ru.pelraro.logic.header.HeaderFactory;
import ru.pelraro.ui.CommonReadActivity;
import ru.pelraro.ui.SlideStackActivityTest;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.writemail.Screens;
import ru.pelraro.ui.writemail.ServerMailbox;
import ru.pelraro.ui.writemail.SignedInMailbox;
import ru.pelraro.ui.writemail.Waiting;
import ru.pelraro.utils.Locator;

/**
 * Fast reply on the read screen, opened as the mail list opens it, against the mail server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStandInServerApplication.class)
public class FastReplyJobTest {

    private static final String LOGIN = "alice@example.org";

    private Application context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The configuration the application's start loads from the stand-in (its fastReplyEnabled).
        Locator.from(context).locate(ConfigurationProvider.class).reloadConfiguration().getOrThrow(30, TimeUnit.SECONDS);
        ru.pelraro.auth.SignedInAccount.signIn(context, LOGIN, "alice-pass");
        Waiting.until(() -> true);
    }

    @After
    public void tearDown() {
        ShadowStandInServerApplication.stopServer();
    }

    /**
     * The served fastReplyEnabled flag gives the read screen both fast reply modes: a letter of the
     * list (whose header has no recipients yet) opens with the reply field, addressed to its
     * sender, and with the server's smart replies as chips; a tapped one fills the field, which
     * shows the send button hidden while it was empty, and is sent to the sender.
     */
    @Test
    public void letterOpensWithTheFastReplyFieldToItsSender() throws Exception {
        MailMessage tapped = new MailMessage();
        tapped.setId("101");
        tapped.setAccountName(LOGIN);
        tapped.setFolderId(0L);
        tapped.setSubject("Trip plans");
        Intent intent = HeaderFactory.createMailHeader(tapped).getViewActivityIntent(context);
        CommonReadActivity activity = Robolectric.buildActivity(CommonReadActivity.class, intent).setup().get();
        // The letter's own loading (its content and web view) is let to answer before the test ends.
        Waiting.until(() -> activity.getMailView() != null
                && activity.getMailView().getContentState() == MailViewFragment.State.RENDERED);

        assertEquals(FastReplyMode.BOTH, activity.getFastReplyMode());
        TextView field = activity.findViewById(R.id.fast_reply_input);
        assertEquals(context.getString(R.string.mailbox_reply_all_to_sender), String.valueOf(field.getHint()));

        // The server's smart replies for the letter show as chips; the tapped one is sent to its sender.
        View carousel = activity.findViewById(R.id.fast_reply_carousel);
        Waiting.until(() -> SlideStackActivityTest.texts(carousel).contains("Friday morning works"));
        View send = activity.findViewById(R.id.fast_reply_send);
        assertEquals(View.GONE, send.getVisibility());
        Screens.find(carousel, "Friday morning works").performClick();
        Waiting.until(() -> true);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        SignedInMailbox.runTheOutbox(context);
        MailServer server = ShadowStandInServerApplication.server();
        Waiting.until(() -> ServerMailbox.letters(server, LOGIN, ServerMailbox.SENT).toString().contains("Friday morning works"));
        JSONObject sent = ServerMailbox.letters(server, LOGIN, ServerMailbox.SENT).getJSONObject(0);
        assertEquals("Re: Trip plans", sent.getString("subject"));
        assertEquals("bob@example.org", sent.getString("to"));
    }
}
