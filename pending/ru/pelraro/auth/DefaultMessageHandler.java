package ru.pelraro.auth;

/**
 * No-op implementation of every MessageHandler callback. Subclasses override only the messages
 * they care about, and everything else is ignored. Because this class is concrete, every new
 * MessageHandler method needs an empty default here too.
 */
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

    public void onMessageX(final Message message)
    {

    }

    public void onMessageW(final Message message)
    {

    }

    public void onMessageU(final Message message)
    {

    }

    public void onMessageT(final Message message)
    {

    }

    public void onSecondaryMessageA(final Message message)
    {

    }

    public void onMessageN(final Message message)
    {

    }

    public void onSecondaryMessageB(final Message message)
    {

    }

    public void onMessageD(final Message message)
    {

    }

    public void onMessageF(final Message message)
    {

    }

    public void onMessageK(final Message message)
    {

    }

    public void onMessageL(final Message message)
    {

    }

    public void onMessageI(final Message message)
    {

    }

    public void onMessageM(final Message message)
    {

    }

    public void onAuthError(final Message message)
    {

    }

    public void onMessageV(final Message message)
    {

    }

    public void onMessageR(final Message message)
    {

    }

    public void onMessageB(final Message message)
    {

    }

    public void onMessageH(final Message message)
    {

    }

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
