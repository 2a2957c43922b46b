package ru.pelraro.auth;

/**
 * The login host that routes the sign-in flow; restartLogin sends it back to the login screen.
 */
public interface MessageRouter {

    void restartLogin();
}
