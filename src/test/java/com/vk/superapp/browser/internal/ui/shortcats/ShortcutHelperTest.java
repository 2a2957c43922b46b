/*
 * Builds shortcut info for a parsed mini app with a 40 by 20 bitmap and passes it to the dialog
 * call. Then it checks that the lookup by app id finds 42 but not 4.
 */
package com.vk.superapp.browser.internal.ui.shortcats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.vk.superapp.api.dto.app.WebApiApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutHelperTest {

    @Test
    public void pinnedMiniAppShortcutIsFoundByAppId() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        WebApiApplication app = WebApiApplication.CREATOR.parse(new JSONObject("{\"id\":42,\"title\":\"Game\"}"));
        ShortcutInfo info = ShortcutHelper.INSTANCE.createShortCutInfo(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), app);

        ShortcutHelper.INSTANCE.createDialogWidget(context, info);

        // The 40 by 20 bitmap yields an icon 20 pixels wide, the length of its shorter side.
        assertEquals(20, info.getIcon().getWidth());
        assertTrue(ShortcutHelper.INSTANCE.isShortcutExists(context, 42));
        // An id of 4, a prefix of 42, is not found, so matching is on the whole id.
        assertFalse(ShortcutHelper.INSTANCE.isShortcutExists(context, 4));
    }
}
