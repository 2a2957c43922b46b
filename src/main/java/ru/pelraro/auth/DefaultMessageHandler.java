/*
 * Implements Message.MessageHandler with empty callbacks, so a subclass overrides only the
 * messages it cares about, as BaseAuthFragment2's inner handler does for the auth start, success,
 * failure, cancel and error callbacks. onEmailResources is the only callback with a body; it calls
 * two protected hooks in a fixed order, and those hooks are also empty here.
 */
package ru.pelraro.auth;

public class DefaultMessageHandler implements Message.MessageHandler {

    public void onAuthStarted(Message message)
    {

    }

    public void onAuthFailed(final Message message)
    {

    }

    public void onAuthSucceeded(final Message message)
    {

    }

    public void onAuthCancelled(final Message message)
    {

    }

    public void onBindEmail(final Message message)
    {

    }

    public void onMailruLogin(final Message message)
    {

    }

    public void onServerParamsReceived(final Message message)
    {

    }

    public void onWebViewAction(final Message message)
    {

    }

    public void onSecondStepRequired(final Message message)
    {

    }

    public void onWebViewState(final Message message)
    {

    }

    public void onPasswordStepRequired(final Message message)
    {

    }

    public void onVkConnect(final Message message)
    {

    }

    public void onRegistration(final Message message)
    {

    }

    public void onShowPasswordWebView(final Message message)
    {

    }

    public void onShowSecurityWebView(final Message message)
    {

    }

    public void onShowRecoveryWebView(final Message message)
    {

    }

    public void onShowDefaultWeb(final Message message)
    {

    }

    public void onAuthError(final Message message)
    {

    }

    public void onLoginWithWebView(final Message message)
    {

    }

    /**
     * A login screen is asked for (START_LOGIN_SCREEN): the login it carries is filled in, then
     * the message is handed on; both do nothing here.
     */
    public void onEmailResources(final Message message)
    {
        fillLoginFromMessage(message);
        onMessageReceived(message);
    }

    /**
     * Hook run first by onEmailResources, so an override can take the login out of the message
     * before onMessageReceived sees it.
     */
    protected void fillLoginFromMessage(Message message)
    {
    }

    /**
     * Hook run second by onEmailResources; overriding only this one leaves the login unfilled.
     */
    protected void onMessageReceived(Message message)
    {
    }

    public void onShowWebAuth(final Message message)
    {

    }

    public void onRegistrationReturn(final Message message)
    {

    }

    /**
     * Like the rest, these callbacks are empty and act only when a subclass overrides them.
     */
    public void onMessageY(final Message message)
    {

    }

    public void onMessageP(final Message message)
    {

    }

    public void onMessageQ(final Message message)
    {

    }

    public void onMessageG(final Message message)
    {

    }

    public void onMessageE(final Message message)
    {

    }

    public void onMessageC(final Message message)
    {

    }

    public void onMessageZ(final Message message)
    {

    }
}
