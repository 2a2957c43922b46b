/*
 * Checks the retry interceptor against a hand-built chain that returns canned status codes without
 * any network. The interceptor calls proceed until a response succeeds or its attempt count is
 * spent, and returns the last response it got. A count of zero still makes one call.
 */
package ru.pelraro.search.portalwidget.util;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RetryInterceptorTest {

    /** Answers with the given codes in turn; no network. */
    private static class Chain implements Interceptor.Chain {
        /**
         * calls counts proceed invocations and also serves as the index into codes.
         */
        private final int[] codes;
        int calls;

        Chain(int... codes) {
            this.codes = codes;
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://127.0.0.1/weather").build();
        }

        @Override
        public Response proceed(Request request) {
            // Math.min clamps the index at the last slot. With {500, 503, 200}, calls 0, 1 and 2
            // give 500, 503 and 200, and any later call gives 200 again. So new Chain(500) answers
            // 500 every time.
            int code = codes[Math.min(calls++, codes.length - 1)];
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("m")
                    .body(ResponseBody.create(MediaType.parse("text/plain"), "b")).build();
        }

        /**
         * The remaining members return null, zero or the chain itself, since no real connection or
         * call stands behind this chain.
         */
        @Override public Connection connection() { return null; }
        @Override public Call call() { return null; }
        @Override public int connectTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) { return this; }
        @Override public int readTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) { return this; }
        @Override public int writeTimeoutMillis() { return 0; }
        @Override public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) { return this; }
    }

    @Test
    public void retriesUntilSuccess() throws IOException {
        Chain chain = new Chain(500, 503, 200);
        assertEquals(200, new RetryInterceptor(3).intercept(chain).code());
        assertEquals(3, chain.calls);
    }

    @Test
    public void lastFailureIsReturnedAndAtLeastOneCallIsMade() throws IOException {
        Chain chain = new Chain(500);
        assertEquals(500, new RetryInterceptor(2).intercept(chain).code());
        assertEquals(2, chain.calls);

        Chain once = new Chain(404);
        // A count of zero still yields one proceed call, so the 404 comes back rather than no
        // response.
        assertEquals(404, new RetryInterceptor(0).intercept(once).code());
        assertEquals(1, once.calls);
    }
}
