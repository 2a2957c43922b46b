/*
 * Feeds GoogleAuthStrategy.parseParams one JSON object and records each listener callback as a
 * string.
 */
package ru.pelraro.auth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GoogleAuthStrategyTest {

    @Test
    public void reportsOnlyCompleteSignTokenPairs() {
        final List<String> calls = new ArrayList<>();
        GoogleAuthStrategy strategy = new GoogleAuthStrategy(new GoogleAuthStrategy.ParamsListener() {
            public void onSentParams(String sign, String token) {
                calls.add("sent " + sign + " " + token);
            }

            public void onMoveParams(String sign, String token) {
                calls.add("move " + sign + " " + token);
            }

            public void onBounceParams(String sign, String token) {
                calls.add("bounce " + sign + " " + token);
            }
        });
        // Only the sent pair has both a sign and a token; the move sign lacks its token and
        // form_other fits no pair, so exactly one callback is expected.
        strategy.parseParams("{\"form_sign_sentmsg\": \"ab12\", \"form_token_sentmsg\":\"t1\", \"form_other\":1, \"form_sign_movemsg\":\"m\"}");
        assertEquals(1, calls.size());
        assertEquals("sent ab12 t1", calls.get(0));
    }
}
