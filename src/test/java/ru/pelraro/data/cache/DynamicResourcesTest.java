/*
 * Checks two things about DynamicResources. One is when string values applied through
 * ResourcesStorage replace bundled strings. The other is that an image loaded asynchronously
 * reaches only callbacks that are still registered. The first test builds its own
 * DynamicResources, and the second uses the application's.
 */
package ru.pelraro.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;

import com.my.mail.R;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.StringResEntry;

@RunWith(RobolectricTestRunner.class)
public class DynamicResourcesTest {

    @Test
    public void configStringsReplaceBundledOnesOnceConfigModeIsLeft() {
        // Fresh resources, in config mode: the started application's have left it with its configuration's load.
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        DynamicResources resources = new DynamicResources(app, app.getResources());
        // The entry name of app_name is the key the StringResEntry values are matched by.
        String name = resources.getResourceEntryName(R.string.app_name);
        String bundled = resources.getString(R.string.app_name);
        // Stored with the flag true, but while config mode is on, getString still returns the
        // bundled value.
        new ResourcesStorage(resources, true).apply(Collections.singletonList(new StringResEntry(name, "Server")));
        assertEquals(bundled, resources.getString(R.string.app_name));
        resources.disableConfigMode();
        // Leaving config mode makes the stored "Server" value visible.
        assertEquals("Server", resources.getString(R.string.app_name));
        // Stored with the flag false, and once dynamic translations are enabled, "Translated" is
        // returned in place of "Server".
        new ResourcesStorage(resources, false).apply(Collections.singletonList(new StringResEntry(name, "Translated")));
        resources.enableDynamicTranslations();
        assertEquals("Translated", resources.getString(R.string.app_name));
    }

    @Test
    public void pictureDecodedOffTheMainThreadReachesOnlyRegisteredCallbacks() throws Exception {
        DynamicResources resources = ((MailApplication) RuntimeEnvironment.getApplication()).getResources();
        final AtomicReference<BitmapDrawable> kept = new AtomicReference<>();
        final AtomicReference<BitmapDrawable> dropped = new AtomicReference<>();
        ImageCache.Callback dropping = new ImageCache.Callback() {
            @Override
            public void onImageLoaded(BitmapDrawable result) {
                dropped.set(result);
            }
        };
        resources.loadAsync(R.drawable.picture_background, new ImageCache.Callback() {
            @Override
            public void onImageLoaded(BitmapDrawable result) {
                kept.set(result);
            }
        });
        resources.loadAsync(R.drawable.picture_background, dropping);
        // The second callback is unregistered before the test waits, so only the first one is
        // expected to receive the drawable.
        resources.unregister(R.drawable.picture_background, dropping);
        // Blocks until the kept callback has received a drawable.
        ru.pelraro.ui.writemail.Waiting.until(() -> kept.get() != null);
        assertNotNull(kept.get());
        assertNull(dropped.get());
    }
}
