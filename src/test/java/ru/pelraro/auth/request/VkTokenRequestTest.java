/*
 * Checks that a VK token request parses the server body into a token, an empty VK token when none
 * is sent, and accounts in the order the array lists them. It also checks that a body without
 * accounts throws and that the request's log constraints mask token values.
 */
package ru.pelraro.auth.request;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.webview.VKConnectAuthResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.FilteringStrategy;

@RunWith(RobolectricTestRunner.class)
public class VkTokenRequestTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own request.
     */
    private final VkTokenRequest request = new VkTokenRequest(RuntimeEnvironment.getApplication(),
            new VKConnectAuthResult("at", null, null, 0), "cid", "mail");

    @Test
    public void readsTokensAndAccountsInServerOrder() {
        VkTokenRequest.TokenResult result = request.onPostExecuteRequest(new NetworkCommand.Response(200,
                "{\"body\":{\"token\":\"t\",\"accounts\":[{\"login\":\"a@pelraro.ru\",\"type\":\"mail\"},{\"login\":\"b\"}]}}"));
        assertEquals("t", result.getToken());
        assertEquals("", result.getVkToken());
        assertEquals(2, result.getAccounts().size());
        assertEquals("a@pelraro.ru", result.getAccounts().get(0).getLogin());
        // The second account has no type field and reads as an empty string.
        assertEquals("", result.getAccounts().get(1).getType());
    }

    @Test(expected = JSONException.class)
    public void answerWithoutAccountsFails() {
        request.onPostExecuteRequest(new NetworkCommand.Response(200, "{\"body\":{\"token\":\"t\"}}"));
    }

    @Test
    public void logConstraintsHideTokenValues() {
        String text = "{\"vk_token\": \"secret\", \"uuid\":\"u\", \"silent_token\":42}";
        for (FilteringStrategy.Constraint constraint : VkTokenRequest.getConstraints()) {
            text = constraint.apply(text);
        }
        // The quoted vk_token keeps its quotes and spacing with only the value masked, the bare
        // number 42 becomes *** without quotes, and uuid is left as it was.
        assertEquals("{\"vk_token\": \"***\", \"uuid\":\"u\", \"silent_token\":***}", text);
    }
}
