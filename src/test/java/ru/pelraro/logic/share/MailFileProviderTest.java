package ru.pelraro.logic.share;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailFileProviderTest {

    @Test
    public void cachedAttachIsSharedAsContentUriOfTheProvider() {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "attach.png");

        Uri uri = MailFileProvider.getUri(context, file);

        assertEquals("content", uri.getScheme());
        assertEquals(MailFileProvider.AUTHORITY, uri.getAuthority());
        assertEquals("/cache/attach.png", uri.getPath());
    }
}
