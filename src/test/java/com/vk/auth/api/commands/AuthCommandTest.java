/*
 * Tests AuthCommand and GetAppScopesCommand against a MockWebServer on loopback. setUp starts the
 * server and builds a SuperappApiManager whose storage keeps nothing and whose config ends with
 * the server's /method url, and command() builds an AuthCommand whose token url is the server's
 * /token path. Each test queues one reply, runs a command synchronously with execute, and checks
 * the parsed result, the exception thrown or the recorded request. Error replies are read from
 * their JSON bodies, even with a 401 status, and mapped to typed exceptions that carry the parsed
 * fields.
 */
package com.vk.auth.api.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.auth.api.AuthExceptions;
import com.vk.auth.api.models.AuthResult;
import com.vk.auth.main.VkAuthState;
import com.vk.superapp.core.api.SuperappApiManager;
import com.vk.superapp.core.api.models.ValidationType;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-in by login and password: the OAuth token request goes to a server on loopback as a form
 * POST, and its reply becomes a result or the exception the screens act on.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthCommandTest {
    /**
     * Started in setUp and shut down in tearDown, so each test begins with an empty queue of
     * replies.
     */
    private final MockWebServer server = new MockWebServer();
    private SuperappApiManager manager;

    @Before
    public void setUp() throws Exception {
        server.start();
        final OkHttpClient client = new OkHttpClient();
        // The SDK sends its requests through this plain OkHttpClient to the loopback server.
        VKOkHttpProvider provider = new VKOkHttpProvider() {
            @Override public OkHttpClient getClient() { return client; }
        };
        VKKeyValueStorage storage = new VKKeyValueStorage() {
            @Override public void put(String key, String value) { }
            @Override public String get(String key) { return null; }
            // Storage that keeps nothing: get always returns null.
            @Override public void remove(String key) { }
        };
        manager = new SuperappApiManager(new VKApiConfig(RuntimeEnvironment.getApplication(), 7, null, "5.128", provider,
                LazyKt.lazyOf("unused"), "ru", storage, LazyKt.lazyOf("dev"),
                LazyKt.lazyOf(server.url("/method").toString())));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private AuthCommand command() {
        // The password holds a space and the login an at sign, so the test can check that the form
        // encodes both.
        VkAuthState state = VkAuthState.byUsernamePassword("user@example.org", "pa ss", null);
        // After the url come the trusted hash th, app id 7 and secret sec, which the form must
        // carry as trusted_hash, client_id and client_secret.
        return new AuthCommand(state, server.url("/token").toString(), "th", 7, "sec", false);
    }

    @Test
    public void signsInByLoginAndPassword() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"access_token\":\"tok\",\"user_id\":42,\"expires_in\":60,\"trusted_hash\":\"h2\"}"));

        AuthResult result = command().execute(manager);

        assertEquals("tok", result.getAccessToken());
        assertEquals(42, result.getUid());
        // expires_in is given in seconds: 60 becomes 60000 ms.
        assertEquals(60000, result.getExpiresInMs());
        assertEquals("h2", result.getTrustedHash());
        // The username comes from the auth state, not from the reply.
        assertEquals("user@example.org", result.getAuthCredentials().getUsername());
        RecordedRequest request = server.takeRequest();
        // The token request goes to the url the command was given, not to the /method API url.
        assertEquals("/token", request.getPath());
        String form = request.getBody().readUtf8();
        // Each pair must appear form-encoded in the POST body, with the at sign as %40 and the
        // space as %20; v, lang and device_id come from the VKApiConfig built in setUp.
        for (String arg : new String[]{"client_id=7", "client_secret=sec", "trusted_hash=th", "v=5.128", "lang=ru",
                "device_id=dev", "grant_type=password", "username=user%40example.org", "password=pa%20ss"}) {
            assertTrue(form, form.contains(arg));
        }
    }

    @Test
    public void needValidationCarriesTheAnswer() {
        // Despite the 401 status, the body is parsed: need_validation turns into a
        // NeedValidationException carrying the answer.
        server.enqueue(new MockResponse().setResponseCode(401).setBody(
                "{\"error\":\"need_validation\",\"validation_type\":\"2fa_sms\",\"validation_sid\":\"s1\",\"phone_mask\":\"+7***11\"}"));
        try {
            command().execute(manager);
            // Reached only when execute returns normally; in the catch, any other exception type
            // fails the cast with ClassCastException.
            fail();
        } catch (Exception ex) {
            AuthExceptions.NeedValidationException e = (AuthExceptions.NeedValidationException) ex;
            // The reply's 2fa_sms maps to ValidationType.SMS.
            assertEquals(ValidationType.SMS, e.getAuthAnswer().getValidationType());
            assertEquals("s1", e.getAuthAnswer().getValidationSid());
            assertEquals("+7***11", e.getAuthAnswer().getPhoneMask());
        }
    }

    @Test
    public void signUpFieldsAskForSignUp() {
        // invalid_client with a sid and signup_fields asks for sign-up instead of failing as a
        // wrong login.
        server.enqueue(new MockResponse().setBody(
                "{\"error\":\"invalid_client\",\"sid\":\"s2\",\"signup_fields\":[\"first_last_name\",\"birthday\",\"x\"]}"));
        try {
            command().execute(manager);
            fail();
        } catch (Exception ex) {
            AuthExceptions.NeedSignUpException e = (AuthExceptions.NeedSignUpException) ex;
            assertEquals("s2", e.getSid());
            assertEquals("user@example.org", e.getUsername());
            // Three signup_fields are sent but two are kept: the unknown x is dropped.
            assertEquals(2, e.getSignUpFields().size());
        }
    }

    @Test
    public void appScopesAreListed() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"response\":{\"items\":[{\"name\":\"email\",\"title\":\"E-mail\"}]}}"));

        // This command goes through the API url, whose path carries the method name, and needs
        // only the app id and secret.
        java.util.List<? extends com.vk.auth.api.models.AppScope> scopes = new GetAppScopesCommand(7, "sec").execute(manager);

        assertEquals(1, scopes.size());
        assertEquals("email", scopes.get(0).getName());
        assertEquals("E-mail", scopes.get(0).getTitle());
        assertTrue(server.takeRequest().getPath().contains("auth.getAppScopes"));
    }
}
