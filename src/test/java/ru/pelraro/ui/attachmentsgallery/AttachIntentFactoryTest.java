package ru.pelraro.ui.attachmentsgallery;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AttachIntentFactoryTest {

    private final Uri uri = Uri.parse("content://com.my.mailbox.files/attaches/a.png");

    @Test
    public void openIntentViewsTheUriWithTheGivenTypeAndGrantsRead() {
        Intent intent = new AttachIntentFactory(RuntimeEnvironment.getApplication(), "image/*").getOpenIntent(uri);

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getData());
        assertEquals("image/*", intent.getType());
        // Masking keeps other flags on the intent out of the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void shareIntentWithoutTypeSendsTheStreamAsAnyType() {
        Intent chooser = new AttachIntentFactory(RuntimeEnvironment.getApplication()).getShareIntent(uri);
        // The chooser's EXTRA_INTENT holds the inner send intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("*/*", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
