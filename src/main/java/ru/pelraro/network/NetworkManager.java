package ru.pelraro.network;

/**
 * The application's network service, registered by NetworkSetup.
 */
public interface NetworkManager {

    /**
     * Whether the device has a connected network now.
     */
    boolean isConnected();
}
