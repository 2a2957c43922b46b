package ru.pelraro.promo.queue;

/**
 * The application's promo queue service, registered by QueueProviderSetup.
 */
public interface PromoManager {
}
