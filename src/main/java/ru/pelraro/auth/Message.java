/*
 * Messages are built with an id and, when needed, a Bundle and an arbitrary data object; accept
 * then calls the one MessageHandler callback for that id. The receiver reads the bundle and data
 * from the same Message it is given, so a sender and its handler must agree on what each id
 * carries.
 */
package ru.pelraro.auth;

import android.os.Bundle;

/**
 * A message passed between the login screens and their host. Each id goes to one MessageHandler
 * callback through accept; the bundle and the data travel along unchanged.
 */
public class Message {

    /**
     * accept's switch has no default, so an id added here without a matching case there reaches no
     * callback at all.
     */
    public enum Id {
        AUTH_STARTED,
        AUTH_FAILED,
        AUTH_SUCCEEDED,
        AUTH_CANCELLED,
        AUTH_ERROR,
        AUTHENTICATE,
        AUTHENTICATE_VKCONNECT,
        START_LOGIN_SCREEN,
        START_LOGIN_SCREEN_FOR_BIND,
        START_BIND_EMAIL_SCREEN,
        START_PICK_ACCOUNT,
        START_VK_CONNECT_AUTH,
        ON_REGISTRATION_STARTED,
        MAILRU_LOGIN,
        SERVER_PARAMS_RECEIVED,
        WEB_VIEW_ACTION,
        WEB_VIEW_STATE,
        SECOND_STEP_REQUIRED,
        PASSWORD_STEP_REQUIRED,
        SHOW_PASSWORD_WEB_VIEW,
        SHOW_SECURITY_WEB_VIEW,
        SHOW_RECOVERY_WEB_VIEW,
        SHOW_DEFAULT_WEB,
        LOGIN_WITH_WEB_VIEW,
        SHOW_WEB_AUTH
    }

    /**
     * Every method is abstract, so a handler implements all of them even when it only cares about
     * a few ids.
     */
    public interface MessageHandler {
        void onAuthStarted(Message message);

        void onAuthFailed(Message message);

        void onAuthSucceeded(Message message);

        void onAuthCancelled(Message message);

        void onAuthError(Message message);

        void onMessageY(Message message);

        void onMessageP(Message message);

        void onEmailResources(Message message);

        void onBindEmail(Message message);

        void onRegistrationReturn(Message message);

        void onVkConnect(Message message);

        void onRegistration(Message message);

        void onMailruLogin(Message message);

        void onServerParamsReceived(Message message);

        void onWebViewAction(Message message);

        void onWebViewState(Message message);

        void onSecondStepRequired(Message message);

        void onPasswordStepRequired(Message message);

        void onShowPasswordWebView(Message message);

        void onShowSecurityWebView(Message message);

        void onShowRecoveryWebView(Message message);

        void onShowDefaultWeb(Message message);

        void onLoginWithWebView(Message message);

        void onShowWebAuth(Message message);
    }

    private final Id id;
    private final Bundle bundle;
    private final Object data;

    /**
     * The shorter constructors pass null for what they omit, so getBundle, getData and their
     * aliases can return null.
     */
    public Message(Id id) {
        this(id, null, null);
    }

    public Message(Id id, Bundle bundle) {
        this(id, bundle, null);
    }

    /**
     * The id is not checked here; a null id is stored and fails only later, when accept switches
     * on it and Java throws NullPointerException.
     */
    public Message(Id id, Bundle bundle, Object data) {
        this.id = id;
        this.bundle = bundle;
        this.data = data;
    }

    public Id getId() {
        return id;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getData() {
        return data;
    }

    /**
     * The bundle, as the login screens name it.
     */
    public Bundle getExtras() {
        return bundle;
    }

    /**
     * The data, as the login screens name it.
     */
    public Object getPayload() {
        return data;
    }

    public void accept(MessageHandler handler) {
        // Each case ends in break, so exactly one callback runs per call; every id declared above
        // has a case.
        switch (id) {
            case AUTH_STARTED: handler.onAuthStarted(this); break;
            case AUTH_FAILED: handler.onAuthFailed(this); break;
            case AUTH_SUCCEEDED: handler.onAuthSucceeded(this); break;
            case AUTH_CANCELLED: handler.onAuthCancelled(this); break;
            case AUTH_ERROR: handler.onAuthError(this); break;
            // AUTHENTICATE goes to onMessageY and AUTHENTICATE_VKCONNECT to onMessageP; the
            // callback names do not follow the id names.
            case AUTHENTICATE: handler.onMessageY(this); break;
            case AUTHENTICATE_VKCONNECT: handler.onMessageP(this); break;
            case START_LOGIN_SCREEN: handler.onEmailResources(this); break;
            // START_LOGIN_SCREEN_FOR_BIND reaches onMailruLogin, the same callback as
            // MAILRU_LOGIN, so a handler that must tell them apart checks message.getId().
            case START_LOGIN_SCREEN_FOR_BIND: handler.onMailruLogin(this); break;
            case START_BIND_EMAIL_SCREEN: handler.onBindEmail(this); break;
            case START_PICK_ACCOUNT: handler.onRegistrationReturn(this); break;
            case START_VK_CONNECT_AUTH: handler.onVkConnect(this); break;
            case ON_REGISTRATION_STARTED: handler.onRegistration(this); break;
            case MAILRU_LOGIN: handler.onMailruLogin(this); break;
            case SERVER_PARAMS_RECEIVED: handler.onServerParamsReceived(this); break;
            case WEB_VIEW_ACTION: handler.onWebViewAction(this); break;
            case WEB_VIEW_STATE: handler.onWebViewState(this); break;
            case SECOND_STEP_REQUIRED: handler.onSecondStepRequired(this); break;
            case PASSWORD_STEP_REQUIRED: handler.onPasswordStepRequired(this); break;
            case SHOW_PASSWORD_WEB_VIEW: handler.onShowPasswordWebView(this); break;
            case SHOW_SECURITY_WEB_VIEW: handler.onShowSecurityWebView(this); break;
            case SHOW_RECOVERY_WEB_VIEW: handler.onShowRecoveryWebView(this); break;
            case SHOW_DEFAULT_WEB: handler.onShowDefaultWeb(this); break;
            case LOGIN_WITH_WEB_VIEW: handler.onLoginWithWebView(this); break;
            case SHOW_WEB_AUTH: handler.onShowWebAuth(this); break;
        }
    }
}
