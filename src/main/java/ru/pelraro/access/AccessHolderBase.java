package ru.pelraro.access;

/**
 * Whoever is told when an access check fails (pin, auth, folder, permissions); the network error
 * handler takes it as this type and reaches its notify calls through AccessCallBackHolder.
 */
public interface AccessHolderBase {
}
