package com.vk.superapp.browser.internal.utils.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.superapp.SuperappBrowserCore;
import com.vk.superapp.api.core.SuperappApiCore;
import com.vk.superapp.bridges.dto.AuthData;
import com.vk.superapp.browser.internal.utils.VkAppsTokenStorage;
import com.vk.superapp.core.SuperappConfig;
import com.vk.superapp.core.api.ApiProvider;
import com.vk.superapp.core.api.SuperappApiManager;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Mini app sign-in after the browser core is set up: the OAuth address goes to the configured host
 * and is signed with the user's secret; a saved token is given only to the user it was saved for.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTokenLoaderTest {

    @Test
    public void oauthUriIsSignedAndTokensStayWithTheirUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SuperappConfig config = new SuperappConfig.Builder(app)
                .setDebugConfig(new SuperappConfig.DebugConfig("127.0.0.1", "127.0.0.1:8080", "127.0.0.1", false, null))
                .setApiProvider(new ApiProvider.Manager(() -> new SuperappApiManager(new VKApiConfig(app, 7, null, "5.131", new VKOkHttpProvider() {
                    @Override public OkHttpClient getClient() { return new OkHttpClient(); }
                }, LazyKt.lazyOf("unused"), "ru", new VKKeyValueStorage() {
                    @Override public void put(String key, String value) { }
                    @Override public String get(String key) { return null; }
                    @Override public void remove(String key) { }
                }, LazyKt.lazyOf("dev"), LazyKt.lazyOf("")))))
                .build();
        SuperappApiCore.INSTANCE.init(config);
        SuperappBrowserCore.init(app, config);
        AuthTokenLoader loader = new AuthTokenLoader(() -> new AuthData("user-token", 1L, "sec"));

        Uri uri = AuthTokenLoader.Companion.createOAuthUri(new AuthData("user-token", 1L, "sec"), "https://a.example/app", "7", "friends",
                "https://oauth.vk.com/blank.html", null, false, true);

        assertEquals("127.0.0.1:8080", uri.getEncodedAuthority());
        assertEquals("7", uri.getQueryParameter("client_id"));
        assertEquals("1", uri.getQueryParameter("revoke"));
        String signed = "/authorize?client_id=7&scope=friends&redirect_uri=https://oauth.vk.com/blank.html&source_url=https://a.example/app"
                + "&access_token=user-token&display=android&response_type=token&v=" + SuperappApiCore.INSTANCE.getApiVersion() + "&revoke=1sec";
        assertEquals(com.vk.api.sdk.utils.VKUtils.MD5.INSTANCE.convert(signed), uri.getQueryParameter("sig"));

        loader.save(1L, 7L, "friends", "app-token", 0L);
        VkAppsTokenStorage storage = new VkAppsTokenStorage();
        assertEquals("friends", storage.getAppAuthScope(7L));
        assertEquals("app-token", storage.getAppAuthToken(1L, 7L, "friends"));
        assertNull(storage.getAppAuthToken(2L, 7L, "friends"));
        assertFalse(storage.clearIfWrongUser(1L, 7L, "friends"));
        assertTrue(storage.clearIfWrongUser(2L, 7L, "friends"));
        assertNull(storage.getAppAuthToken(1L, 7L, "friends"));
    }
}
