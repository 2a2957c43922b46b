/*
 * Provides the NetworkManager service as a NetworkImpl built on the MailApplication itself.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.network.NetworkManager;
import ru.pelraro.util.NetworkImpl;

public class NetworkSetup extends SetUpServiceBase<NetworkManager> {

    NetworkSetup() {
        super(NetworkManager.class);
    }

    @Override
    public NetworkManager create(MailApplication context) {
        return new NetworkImpl(context);
    }
}
