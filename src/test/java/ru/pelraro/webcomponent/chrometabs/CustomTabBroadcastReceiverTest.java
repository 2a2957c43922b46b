/*
 * Drives CustomTabBroadcastReceiver directly with intents whose action is PREFIX plus a command
 * name and whose data is the page URL. Copy puts the URL on the clipboard, share starts a chooser
 * around a text intent, and each handled command is reported to a listener registered on the
 * CustomTabHub singleton. Broadcasts without a URL, or with an unknown command, start nothing.
 */
package ru.pelraro.webcomponent.chrometabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CustomTabBroadcastReceiverTest {

    /**
     * Every action the receiver handles is this full prefix followed by a command name such as
     * action_copy or action_share.
     */
    private static final String PREFIX = "ru.pelraro.logic.chrometabs.customtabsbroadcastreceiver.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final CustomTabBroadcastReceiver receiver = new CustomTabBroadcastReceiver();

    /**
     * A null url leaves the data unset, which exercises the receiver's no-URL path.
     */
    private static Intent intent(String action, String url) {
        Intent intent = new Intent(action);
        if (url != null) intent.setData(Uri.parse(url));
        return intent;
    }

    @Test
    public void copyAndShareAreHandledAndReported() {
        List<String> actions = new ArrayList<>();
        // Records which listener callbacks fire, and in what order.
        CustomTabHub.INSTANCE.addActionListener(new CustomTabActionListener() {
            @Override public void onCopy() { actions.add("copy"); }
            @Override public void onOpen() { actions.add("open"); }
            @Override public void onShare() { actions.add("share"); }
        });

        receiver.onReceive(app, intent(PREFIX + "action_copy", "https://example.org/a"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the URL string, held in the first item of the primary clip.
        assertEquals("https://example.org/a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        receiver.onReceive(app, intent(PREFIX + "action_share", "https://example.org/b"));
        Intent chooser = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared URL travels as EXTRA_TEXT of the intent wrapped in the chooser, not as the
        // chooser's data.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://example.org/b", shared.getStringExtra(Intent.EXTRA_TEXT));

        // Only copy and share are reported, in that order, and no open callback fires.
        assertEquals(List.of("copy", "share"), actions);
    }

    @Test
    public void broadcastsWithoutUrlOrKnownActionDoNothing() {
        // An open command with no data and an unknown command with a URL are both dropped, so the
        // queue of started activities stays empty.
        receiver.onReceive(app, intent(PREFIX + "action_open", null));
        receiver.onReceive(app, intent(PREFIX + "action_unknown", "https://example.org"));
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }
}
