package ru.pelraro.network.payload;

/**
 * A request payload; the network service turns it into its own body through a factory.
 */
public interface RequestBody2 {
    <T> T accept(RequestParams.Factory<T> factory);
}
