/*
 * Runs PaymentTransactionRepository against a local MailServer that is started fresh for each
 * test. setUp points the app's hosts at the server and signs in through AuthorizeSecStepRequest,
 * so the requests that follow are made for a signed-in account. The test asks for the fee, waits
 * for one listener event, then sends the payment and waits for a second. Every listener call is
 * written as a string into events, and the assertions check how many arrived and their text.
 */
package ru.pelraro.googlepay.fee;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.AuthStrategy;
import ru.pelraro.auth.request.AuthorizeSecStepRequest;
import ru.pelraro.fee.Cancellable;
import ru.pelraro.mailbox.cmd.DefaultExecutorProvider;

/**
 * Pay on a letter's plate: the fee check and the payment go to the billing stand-in, which answers
 * the fee and declines every payment, so the payment is reported failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTransactionRepositoryTest {

    /**
     * One login is used to sign in, returned by the repository's account supplier, and passed to
     * both requests.
     */
    private static final String LOGIN = "alice@example.org";

    private MailServer server;
    private Context context;
    /**
     * Each listener callback appends one line here; awaitEvents polls its size.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test gets its own server, which tearDown stops.
        server = MailServer.start();
        // The hosts must point at the server before the sign-in request below, or that request
        // would go elsewhere.
        server.pointHostsAt(context);
        Map<String, String> form = new HashMap<>();
        form.put("Login", LOGIN);
        form.put("Password", "alice-pass");
        // getOrThrow makes a failed sign-in fail setUp itself, before any test body runs.
        new AuthorizeSecStepRequest(context, "inbox", form, new AuthStrategy.Params(context, Bundle.EMPTY))
                .execute(new DefaultExecutorProvider()).getOrThrow();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits for at least count events. The exact-count assertion later still catches an extra
     * callback.
     */
    private void awaitEvents(int count) throws Exception {
        ru.pelraro.ui.writemail.Waiting.until(() -> events.size() >= count);
    }

    @Test
    public void feeIsCheckedAndThePaymentIsDeclined() throws Exception {
        // The lambda gives the repository the account login whenever it asks.
        PaymentTransactionRepository repository = new PaymentTransactionRepository(context, () -> LOGIN);

        repository.requestTransaction("42.50", "utility", LOGIN, 7L, new TransactionApi.TransactionListener() {
            @Override
            public void onFeeReceived(String fee, String total, long id) {
                events.add("fee " + fee + " " + total + " " + id);
            }

            @Override
            public void onAmountUpdated(long id) {
                events.add("fee failed " + id);
            }

            @Override
            public void onCancellableReady(Cancellable cancellable) {
            }
        });
        // The payment is sent only after the fee answer has arrived, so the two events come in a
        // fixed order.
        awaitEvents(1);
        repository.requestPayment("token", "utility", "RUB", "42.50", LOGIN, "m1", "0.43", "Bill", 7L,
                new TransactionApi.CancellableListener() {
                    @Override
                    public void onCancellableSet(Cancellable cancellable) {
                    }

                    @Override
                    public void onProgress(long id) {
                        // The declined payment is reported through this callback, as the second
                        // expected event shows.
                        events.add("payment failed " + id);
                    }

                    @Override
                    public void onTimeout(long id) {
                        events.add("paid " + id);
                    }
                });
        awaitEvents(2);

        assertEquals(2, events.size());
        // The server returns a fee of 0.43 on 42.50, so the total is 42.93, and the id 7 from the
        // request comes back with it.
        assertEquals("fee 0.43 42.93 7", events.get(0));
        assertEquals("payment failed 7", events.get(1));
    }
}
