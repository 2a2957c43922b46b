/*
 * Checks how a bind-init request reads a network answer: the token inside the JSON body becomes
 * the result's bind token, and the request's custom delegate pulls the top-level status out of a
 * response text as a string.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.network.NetworkCommand;

@RunWith(RobolectricTestRunner.class)
public class BindInitRequestTest {

    @Test
    public void readsTheBindTokenAndTheServersStatusNumber() {
        BindInitRequest request = new BindInitRequest(RuntimeEnvironment.getApplication(), "ag");
        BindInitRequest.BindInitResult result = request.onPostExecuteRequest(
                new NetworkCommand.Response(200, "{\"status\":200,\"body\":{\"token\":\"bt\"}}"));
        assertEquals("bt", result.getBindToken());
        assertEquals("403", request.getCustomDelegate().getResponseStatus("{\"status\":403}"));
        // Text that is not JSON yields "-1" instead of an exception.
        assertEquals("-1", request.getCustomDelegate().getResponseStatus("not json"));
    }
}
