/*
 * Contract for two requests in a payment flow. requestTransaction sends a tarificator id,
 * operation type, uid and amount, and reports a fee, amount updates and a Cancellable through
 * TransactionListener. requestPayment sends the same identifiers plus a prefix, token, pid,
 * parameters and user data. It reports a Cancellable, progress and a timeout through
 * CancellableListener.
 */
package ru.pelraro.googlepay.fee;

import ru.pelraro.fee.Cancellable;

public interface TransactionApi {
    interface TransactionListener {
        void onFeeReceived(String action, String label, long currency);

        void onAmountUpdated(long amount);

        void onCancellableReady(Cancellable cancellable);
    }

    interface CancellableListener {
        void onCancellableSet(Cancellable cancellable);

        void onProgress(long progressMillis);

        void onTimeout(long timeoutMillis);
    }

    void requestTransaction(String tarificatorId,
                            String opType,
                            String uid,
                            long amount,
                            TransactionApi.TransactionListener listener);

    void requestPayment(String prefix,
                        String gpay_token,
                        String tarificatorId,
                        String opType,
                        String uid,
                        String pid,
                        String parameters,
                        String userData,
                        long amount,
                        CancellableListener listener);
}
