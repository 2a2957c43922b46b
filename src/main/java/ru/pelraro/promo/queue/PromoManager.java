package ru.pelraro.promo.queue;

/**
 * The application's promo queue service, registered by QueueProviderSetup.
 */
public interface PromoManager {

    /**
     * Whether the sidebar highlights the application settings as new (until they are opened).
     */
    boolean hasSettingsPromo();

    void onSettingsOpened();

    /**
     * Whether the account drawer shows a promo at all.
     */
    boolean isPromoEnabled();
}
