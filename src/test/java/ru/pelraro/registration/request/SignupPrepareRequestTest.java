/*
 * Runs SignupPrepareRequest against a local MockWebServer and checks the request it sends and how
 * it parses two replies. The account scheme and host are written to default shared preferences,
 * and the request reaches the server through them. A bind token is put in AuthStorage before
 * executing. The server answers the first call with a full body and the second with status 403.
 * Afterwards the server is shut down and AuthStorage cleared, so no state carries over to other
 * tests.
 */
package ru.pelraro.registration.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.net.InetAddress;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.storage.AuthStorage;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

@RunWith(RobolectricTestRunner.class)
public class SignupPrepareRequestTest {

    @Test
    public void sendsTheBindTokenAndReadsKnownFieldsOrFails() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 0 lets the system pick a free port, which getPort then reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("account_scheme", "http")
                .putString("account_host", "127.0.0.1:" + server.getPort()).commit();
        // known_fields lists first_name and phone; only first_name has a value, and the birthday
        // carries only a day.
        server.enqueue(new MockResponse().setBody("{\"status\":200,\"body\":{\"signup_token\":\"st\","
                + "\"known_fields\":[\"first_name\",\"phone\"],"
                + "\"known_fields_values\":{\"first_name\":\"Ann\",\"birthday\":{\"day\":5}}}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":403}"));
        AuthStorage.setBindToken("bt");

        // getOrThrow yields a CommandStatus, not the response itself, so the data is unwrapped
        // below.
        Object ok = new SignupPrepareRequest(context).execute(new DefaultExecutorProvider()).getOrThrow();
        Object denied = new SignupPrepareRequest(context).execute(new DefaultExecutorProvider()).getOrThrow();
        // Only the first recorded request is taken; the second call's request is not inspected.
        RecordedRequest request = server.takeRequest();
        server.shutdown();
        AuthStorage.clear();

        assertEquals("/api/v1/user/signup/prepare?mp=android", request.getPath());
        // The bind token is sent as a form field in the body.
        assertEquals("bind_token=bt", request.getBody().readUtf8());
        SignupPrepareRequest.Response response = (SignupPrepareRequest.Response) ((CommandStatus.OK<?>) ok).getData();
        assertEquals("st", response.getSignupToken());
        // Of the two known fields, only phone, which has no value in the reply, is listed to hide.
        assertEquals(Collections.singletonList("phone"), response.getKnownFields().getFieldsToHide());
        assertEquals("Ann", response.getKnownFields().getFieldValues().getFirstName());
        assertEquals(5, response.getKnownFields().getFieldValues().getBirthday().getDay());
        // The reply has no year, and the parsed birthday reads 1900.
        assertEquals(1900, response.getKnownFields().getFieldValues().getBirthday().getYear());
        // A 403 status in the body gives CommandStatus.ERROR, and getOrThrow does not throw.
        assertTrue(denied instanceof CommandStatus.ERROR);
    }
}
