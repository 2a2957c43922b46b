// Stand-in for the mail sign-in SDK, which no registry serves: the answer to a sign-in.
package ru.pelraro.auth.sdk;

public interface MailRuCallback<R, E> {
    void onResult(R result);

    void onError(E error);
}
