/*
 * Builds the browser menu from the factory with a callback that records clicks. It presses the
 * more and close buttons in turn, then checks the order of the recorded calls. It also checks that
 * the layout params place the menu at the top end.
 */
package com.vk.superapp.browser.ui.menu;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vk.superapp.browser.R;
import com.vk.superapp.browser.internal.ui.menu.VkBrowserMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VkBrowserMenuFactoryTest {

    @Test
    public void menuButtonsReachTheDelegateAndCommonStyleSitsTopEnd() {
        List<String> clicks = new ArrayList<>();
        VkBrowserMenuFactory factory = new VkBrowserMenuFactory(RuntimeEnvironment.getApplication(), new VkBrowserMenu.Callback() {
            @Override public void onMoreClick() { clicks.add("more"); }
            @Override public void onCloseClick() { clicks.add("close"); }
        });

        View menu = factory.createMenuView();
        menu.findViewById(R.id.vk_browser_menu_more).performClick();
        menu.findViewById(R.id.vk_browser_menu_close).performClick();

        assertEquals(List.of("more", "close"), clicks);
        // The cast shows that the factory returns FrameLayout params. TOP | END places the menu in
        // the top corner on the end side, which is the right in left-to-right layouts.
        assertEquals(Gravity.TOP | Gravity.END, ((FrameLayout.LayoutParams) factory.createLayoutParams()).gravity);
    }
}
