/*
 * Starts the browser activity on a data URL under Robolectric and drives it through its JavaScript
 * bridge and the UI router. Before any activity is built, setUp installs the router, a light-theme
 * design bridge that leaves the web view alone, and an internal bridge that returns the
 * application theme. One test calls bridge methods directly and reads the clipboard and the last
 * evaluated script. The other opens a mini-app fragment, answers an alert and shows toasts, one
 * before and one after the activity stops.
 */
package com.vk.superapp.browser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.vk.superapp.bridges.SuperappBridgesKt;
import com.vk.superapp.bridges.SuperappUiDesignBridge;
import com.vk.superapp.bridges.SuperappWidgetColorsBridge;
import com.vk.superapp.api.dto.app.WebApiApplication;
import com.vk.superapp.bridges.dto.VkAlertData;
import com.vk.superapp.bridges.internal.SuperappInternalUiBridge;
import com.vk.superapp.browser.R;
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge;
import com.vk.superapp.browser.internal.delegates.data.VkUiData;
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VkBrowserActivityTest {

    /**
     * A data URL loads without network access, and the first test checks that the web view loaded
     * exactly this string.
     */
    private static final String URL = "data:text/html,<html><body>mini app</body></html>";

    private final BaseSuperrappUiRouter router = new BaseSuperrappUiRouter();

    @Before
    public void setUp() {
        // These setters replace process-wide bridges, so they run before each test and before the
        // activity reads them.
        SuperappBridgesKt.setSuperappUiRouter(router);
        SuperappBridgesKt.setSuperappUi(new SuperappUiDesignBridge() {
            @Override public boolean isDarkThemeActive() { return false; }
            @Override public void recolorWebView(WebView view) { }
        });
        SuperappBridgesKt.setSuperappInternalUi(new SuperappInternalUiBridge() {
            @Override public SuperappWidgetColorsBridge getWidgetColors() { return null; }
            @Override public int getSakTheme(SuperappUiDesignBridge ui) {
                return RuntimeEnvironment.getApplication().getApplicationInfo().theme;
            }
        });
    }

    private ActivityController<VkBrowserActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VkBrowserActivity.class)
                .putExtra(VkBrowserActivity.KEY_DIRECT_URL, URL);
        // setup() takes the activity through create, start and resume, so the fragment and web
        // view exist when it returns.
        return Robolectric.buildActivity(VkBrowserActivity.class, intent).setup();
    }

    private static WebView webView(VkBrowserActivity activity) {
        // The browser fragment sits in vk_fragment_container, and its web view is the first child
        // of the fragment's root view.
        VkBrowserFragment browser = (VkBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.vk_fragment_container);
        return (WebView) ((ViewGroup) browser.requireView()).getChildAt(0);
    }

    @Test
    public void miniAppCallThroughBridgeRunsCommandAndAnswersPage() throws Exception {
        VkBrowserActivity activity = start().get();
        WebView webView = webView(activity);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // The bridge is registered on the web view under the name AndroidBridge. Calling its
        // methods directly acts as the page would.
        JsVkBrowserBridge bridge = (JsVkBrowserBridge) shadowOf(webView).getJavascriptInterface("AndroidBridge");
        bridge.VKWebAppCopyText("{\"text\":\"promo code\"}");
        // Idling the main looper lets queued main-thread work finish before the clipboard and the
        // reply are checked.
        ShadowLooper.idleMainLooper();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("promo code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("VKWebAppCopyTextResult"));

        // An object without a text field produces the Failed event instead of the Result event.
        bridge.VKWebAppCopyText("{}");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("VKWebAppCopyTextFailed"));

        bridge.VKWebAppSetLocation("{\"location\":\"a b\"}");
        // The location gets a leading # and its space is percent-encoded, so "a b" becomes #a%20b.
        assertEquals("#a%20b", bridge.getPresenter().getLocation());
        // The params object {"a":1} becomes the query fragment &a=1.
        assertEquals("&a=1", bridge.getPresenter().processParamsFromJson(new JSONObject("{\"params\":{\"a\":1}}")));
    }

    @Test
    public void routerOpensMiniAppsAndShowsAlertsOnTheStartedBrowserOnly() throws Exception {
        ActivityController<VkBrowserActivity> controller = start();
        WebApiApplication app = WebApiApplication.CREATOR.parse(new JSONObject("{\"id\":7,\"title\":\"Game\"}"));
        // The fragment's data keeps the parsed app and exactly the URL passed here.
        VkBrowserFragment next = (VkBrowserFragment) router.createVkUiFragment(app, "https://127.0.0.1/app7", "menu", "", true);
        assertEquals(7, ((VkUiData.App) next.getData()).getApp().getId());
        assertEquals("https://127.0.0.1/app7", ((VkUiData.App) next.getData()).getUrlToLoad());

        List<VkAlertData.Action> picked = new ArrayList<>();
        VkAlertData.Action ok = new VkAlertData.Action("OK", 1);
        // The alert appears over the started activity, and picked::add records the action tied to
        // the pressed button.
        router.showAlert(new VkAlertData.Dialog("Title", "Message", ok, null, null), picked::add);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(ok), picked);

        router.showToast("shown");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
        // After stop, the router shows no more toasts, so the latest toast text stays "shown".
        controller.stop();
        router.showToast("after stop");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
    }
}
