package ru.pelraro.auth;

/**
 * Takes the messages of the sign-in flow.
 */
public interface AuthCallback {

    void onMessageHandle(Message message);
}
