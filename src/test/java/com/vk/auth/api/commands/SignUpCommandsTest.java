/*
 * Drives the three sign-up commands in order against a MockWebServer that answers from a queue, so
 * each enqueued body is consumed by the next request the manager sends. The manager gets a base
 * URL under the server's /method path, a storage that keeps nothing, and a user token as
 * credentials. nextForm then pulls the recorded requests in the same order and checks each one's
 * path and form. The second test gives the confirm command a response that names an existing
 * profile instead of sign-up fields.
 */
package com.vk.auth.api.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vk.api.sdk.VKApiConfig;
import com.vk.api.sdk.VKKeyValueStorage;
import com.vk.api.sdk.VKOkHttpProvider;
import com.vk.auth.api.models.ConfirmPhoneResponse;
import com.vk.auth.api.models.SignUpResult;
import com.vk.auth.api.models.ValidatePhoneResult;
import com.vk.superapp.core.api.SuperappApiManager;
import com.vk.superapp.core.api.models.SignUpField;
import java.util.Arrays;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sign-up by phone through the commands against a server on loopback: the code is sent, the phone
 * confirmed, the account made; none of these calls carries the access token.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpCommandsTest {
    /**
     * Responses are served and requests recorded first in, first out, so each test's enqueue order
     * must match the order in which its commands run.
     */
    private final MockWebServer server = new MockWebServer();
    private SuperappApiManager manager;

    @Before
    public void setUp() throws Exception {
        server.start();
        final OkHttpClient client = new OkHttpClient();
        VKOkHttpProvider provider = new VKOkHttpProvider() {
            @Override public OkHttpClient getClient() { return client; }
        };
        // Storage that remembers nothing: get returns null for any key, so no stored state carries
        // between tests.
        VKKeyValueStorage storage = new VKKeyValueStorage() {
            @Override public void put(String key, String value) { }
            @Override public String get(String key) { return null; }
            @Override public void remove(String key) { }
        };
        // The last lazy argument is the API base URL, so the commands' method paths land under
        // /method on the loopback server; the app id 7 matches the client_id the commands are
        // given later.
        manager = new SuperappApiManager(new VKApiConfig(RuntimeEnvironment.getApplication(), 7, null, "5.128", provider,
                LazyKt.lazyOf("unused"), "ru", storage, LazyKt.lazyOf("dev"),
                LazyKt.lazyOf(server.url("/method").toString())));
        // The user token is set so that nextForm can show the sign-up calls leave it out of their
        // forms.
        manager.setCredentials("user-token", null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Blocks until the next recorded request arrives, checks its path and reads its form body.
     * Each sign-up call must carry the client id and secret passed to its command and no
     * access_token. The form is used as the assertion message so a failure prints it.
     */
    private String nextForm(String path) throws Exception {
        okhttp3.mockwebserver.RecordedRequest request = server.takeRequest();
        assertEquals(path, request.getPath());
        String form = request.getBody().readUtf8();
        assertFalse(form, form.contains("access_token"));
        assertTrue(form, form.contains("client_id=7") && form.contains("client_secret=sec"));
        return form;
    }

    @Test
    public void signsUpByPhone() throws Exception {
        // Consumed in turn by validatePhone, validatePhoneConfirm and signup; the second body
        // carries a new sid, s2, which the signup call must use.
        server.enqueue(new MockResponse().setBody("{\"response\":{\"sid\":\"s1\",\"delay\":60,\"validation_type\":\"sms\"}}"));
        server.enqueue(new MockResponse().setBody("{\"response\":{\"sid\":\"s2\",\"signup_fields\":[\"first_last_name\",\"password\"]}}"));
        server.enqueue(new MockResponse().setBody("{\"response\":{\"csrf_hash\":\"c\"}}"));

        ValidatePhoneResult validated = new ValidatePhoneCommand(null, "+70001112233", false, 7, "sec", false).execute(manager);
        assertEquals("s1", validated.getSid());
        assertEquals(60, validated.getDelaySec());
        assertFalse(validated.getLibverifySupport());
        String form = nextForm("/method/auth.validatePhone");
        // The plus sign arrives URL-encoded as %2B; with the first argument null and both flags
        // false, the form has neither a sid nor a voice parameter.
        assertTrue(form, form.contains("phone=%2B70001112233") && !form.contains("sid=") && !form.contains("voice"));

        ConfirmPhoneResponse confirmed = new ValidatePhoneConfirmCommand("+70001112233", "s1", "1234", 7, "sec").execute(manager);
        assertEquals("s2", confirmed.getSid());
        assertNull(confirmed.getProfile());
        // The field names in the response map to SignUpField constants in the same order.
        assertEquals(Arrays.asList(SignUpField.FIRST_LAST_NAME, SignUpField.PASSWORD), confirmed.getSignUpFields());
        form = nextForm("/method/auth.validatePhoneConfirm");
        assertTrue(form, form.contains("sid=s1") && form.contains("code=1234") && !form.contains("validate_token"));

        // Passes the sid s2 returned by the confirm step; GENDER_FEMALE is sent as sex=1.
        SignUpResult result = new SignUpCommand("Ann", "Lee", null, SignUpCommand.GENDER_FEMALE, null, "+70001112233", "s2",
                "secret1", 7, "sec", false).execute(manager);
        assertEquals("c", result.getCsrfHash());
        form = nextForm("/method/auth.signup");
        assertTrue(form, form.contains("first_name=Ann") && form.contains("sex=1") && form.contains("password=secret1"));
    }

    @Test
    public void existingAccountOnThePhone() throws Exception {
        // This body has no sid and no signup_fields, so the asserts below expect the command to
        // keep the sid it was given and fall back to the default field list.
        server.enqueue(new MockResponse().setBody(
                "{\"response\":{\"profile\":{\"first_name\":\"Ann\",\"has_2fa\":true},\"can_skip_password\":false}}"));

        ConfirmPhoneResponse confirmed = new ValidatePhoneConfirmCommand("+7000", "s1", "1234", 7, "sec").execute(manager);

        assertEquals("s1", confirmed.getSid());
        assertEquals("Ann", confirmed.getProfile().getFirstName());
        // A profile with has_2fa true and can_skip_password false gives askPassword true and
        // skipPasswordScreen false.
        assertTrue(confirmed.askPassword());
        assertFalse(confirmed.skipPasswordScreen());
        assertEquals(SignUpField.Companion.getDEFAULT(), confirmed.getSignUpFields());
    }
}
