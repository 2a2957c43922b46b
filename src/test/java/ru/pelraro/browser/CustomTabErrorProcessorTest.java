/*
 * Checks which message CustomTabErrorProcessor shows when opening a link fails. In browser mode an
 * error gives the no-browser toast. In custom-tab mode an ActivityNotFoundException names the
 * link's scheme, and other errors show no toast.
 */
package ru.pelraro.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.webcomponent.chrometabs.OpenMode;

@RunWith(RobolectricTestRunner.class)
public class CustomTabErrorProcessorTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final CustomTabErrorProcessor processor = new CustomTabErrorProcessor();

    @Test
    public void browserModeErrorSaysNoBrowser() {
        processor.handleOpenError(context, Uri.parse("https://a.b/c"), OpenMode.BROWSER, new RuntimeException());
        // A plain RuntimeException in browser mode already gives the no-browser message.
        assertEquals(context.getString(com.my.mail.R.string.no_browser_to_open_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customTabWithoutAppNamesTheScheme() {
        processor.handleOpenError(context, Uri.parse("tel:123"), OpenMode.CUSTOM_TAB, new ActivityNotFoundException());
        // For tel:123 the scheme "tel" is formatted into the no-app message.
        assertEquals(context.getString(com.my.mail.R.string.no_app_to_open_link, "tel"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherCustomTabErrorIsOnlyLogged() {
        processor.handleOpenError(context, Uri.parse("https://a.b/c"), OpenMode.CUSTOM_TAB, new IllegalStateException());
        // An IllegalStateException in custom-tab mode produces no toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
