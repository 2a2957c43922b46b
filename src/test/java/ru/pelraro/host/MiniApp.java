/*
 * Runs as a Robolectric JUnit test, either through the test runner or through main. main runs the
 * class with JUnitCore and exits with status 0 only if the test passed. The test first initialises
 * the kit with a config and three bridges. It then starts the browser for one parsed app
 * description and rebuilds that activity from the intent Robolectric recorded. Finally it dumps
 * the view tree and a PNG, finds the WebView, and calls its JavaScript interface directly. The
 * output is printed to the console, and a missing view, interface or clip shows up as an
 * exception.
 */
package ru.pelraro.host;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import static org.robolectric.Shadows.shadowOf;

import com.bumptech.glide.Glide;
import com.vk.auth.main.VkClientLibverifyInfo;
import com.vk.core.ui.image.VKImageController;
import com.vk.superapp.SuperappKit;
import com.vk.superapp.SuperappKitCommon;
import com.vk.superapp.SuperappKitConfig;
import com.vk.superapp.api.dto.app.WebApiApplication;
import com.vk.superapp.bridges.SuperappUiDesignBridge;
import com.vk.superapp.bridges.SuperappUiImageBridge;
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserBridge;
import com.vk.superapp.browser.ui.VkBrowserActivity;
import com.vk.superapp.browser.ui.router.BaseSuperrappUiRouter;

import io.reactivex.Single;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The calling app's part of the com.vk mini-app library, in the host (Robolectric): sets the kit up
 * with SuperappKit.init, opens a mini-app with VkBrowserActivity.startWithApp, prints the browser's
 * screen and the address it loaded, then calls the page's bridge (AndroidBridge) as the page's script
 * would (the host's WebView runs no script) and prints the answer event sent back to the page and
 * the clipboard. Run by `mvn -q test-compile exec:java -Dexec.mainClass=ru.pelraro.host.MiniApp` (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniApp {

    /**
     * JUnitCore.runClasses prints nothing by itself, so each failure's trace is printed here. The
     * exit code lets a shell tell a pass from a failure.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(MiniApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void openMiniApp() throws Exception {
        // @Config makes this a plain Application, so none of the mail app's own application setup
        // runs before the kit is initialised.
        Application application = RuntimeEnvironment.getApplication();
        // One colour drawable serves as both icons given to the auth UI data.
        Drawable icon = new ColorDrawable(0xFF2787F5);
        SuperappKitConfig config = new SuperappKitConfig.Builder(application)
                .disableMyTrackerAnalytics()
                .setAuthModelData("", VkClientLibverifyInfo.Companion.disabled())
                .setAuthUiManagerData(icon, icon, "Mail")
                .setLegalInfoLinks("https://example.org/terms", "https://example.org/privacy")
                .build();
        // The design bridge always reports a light theme and leaves the WebView's colours as they
        // are.
        SuperappUiDesignBridge design = new SuperappUiDesignBridge() {
            @Override public boolean isDarkThemeActive() { return false; }
            @Override public void recolorWebView(WebView view) { }
        };
        // init runs before the browser activity is started, so the activity finds the kit already
        // holding these bridges.
        SuperappKit.init(config, new SuperappKitCommon.BridgesCore(new BaseSuperrappUiRouter(), design, new GlideImages(application)));

        // A minimal app description is parsed through the same CREATOR the library uses. It holds
        // an id, a title and the address the browser should load.
        WebApiApplication app = WebApiApplication.CREATOR.parse(new JSONObject(
                "{\"id\":7,\"title\":\"Promo codes\",\"webview_url\":\"https://example.org/mini-app/7\"}"));
        VkBrowserActivity.Companion.startWithApp(application, app, null);
        // Robolectric records started activities instead of launching them. The recorded intent is
        // read back here and used to build the activity with its extras.
        Intent started = shadowOf(application).getNextStartedActivity();
        VkBrowserActivity activity = Robolectric.buildActivity(VkBrowserActivity.class, started).setup().get();
        // Runs the main-thread work queued while the activity was set up, before its views are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Start.print(root, "  ");
        // The path is relative to the working directory. NATIVE graphics mode lets the view draw
        // real pixels into the image.
        File png = new File("target/miniapp-VkBrowserActivity.png");
        Start.writePng(root, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // webView returns null when the tree holds no WebView, and the shadowOf call on the next
        // line would then fail.
        WebView webView = webView(root);
        System.out.println("Loaded address: " + shadowOf(webView).getLastLoadedUrl());

        String call = "{\"text\":\"PROMO-2026\"}";
        // The interface registered under AndroidBridge is taken from the shadow and called
        // directly with the JSON the page would pass.
        System.out.println("Page calls AndroidBridge.VKWebAppCopyText(" + call + ")");
        ((JsVkBrowserBridge) shadowOf(webView).getJavascriptInterface("AndroidBridge")).VKWebAppCopyText(call);
        // Runs the main-thread work the bridge call queued, so the answer to the page and the
        // clipboard are read after that work has run.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Answer to the page: " + shadowOf(webView).getLastEvaluatedJavascript());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when nothing was copied, and the test would then end with a
        // NullPointerException.
        System.out.println("Clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    /**
     * Searches depth-first. It returns the view itself if that view is a WebView, and otherwise
     * the first WebView found among the children in order, or null if there is none. The loop
     * checks for ViewGroup on each round, so a leaf view ends the loop at once.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The caller's images: plain image views and bitmaps loaded by Glide. */
    private static class GlideImages implements SuperappUiImageBridge {
        /**
         * The application context is used for bitmap loads, so those loads are not tied to any
         * view's lifecycle.
         */
        private final Application application;

        GlideImages(Application application) {
            this.application = application;
        }

        @Override
        public Factory getFactory() {
            // Each call builds a new controller that wraps a new ImageView for the given context.
            return context -> new VKImageController<View>() {
                private final ImageView view = new ImageView(context);
                @Override public View getView() { return view; }
                @Override public void load(String url, ImageParams params) {
                    // Glide loads the URL into the view and shows the params' placeholder resource
                    // until the load is done.
                    Glide.with(view).load(url).placeholder(params.getPlaceholderResId()).into(view);
                }
                @Override public void load(Drawable drawable, ImageParams params) { view.setImageDrawable(drawable); }
            };
        }

        @Override
        public Loader getLoader() {
            // submit().get() blocks until Glide delivers the bitmap, so the Single runs the load
            // on whatever thread subscribes to it.
            return url -> Single.fromCallable(() -> Glide.with(application).asBitmap().load(url).submit().get());
        }
    }
}
