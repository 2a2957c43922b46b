package ru.pelraro.util.push;

import android.content.Context;

/**
 * The factory of a push type: a ServicePushTransport for it, and an updater that renews that
 * transport's registration.
 */
public class ServicePushFactory implements PushFactory {

    private final PushType type;

    public ServicePushFactory(PushType type) {
        this.type = type;
    }

    @Override
    public PushMessagesTransport createTransport(Context context) {
        return new ServicePushTransport(context, type);
    }

    @Override
    public PushUpdater createUpdater(Context context, PushMessagesTransport transport) {
        return transport::update;
    }
}
