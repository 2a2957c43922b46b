/*
 * Decides when the mute-notifications plate may show for a message and records what happens to it.
 * The configuration flags and promo rule are read once, at construction. A message id is first
 * saved with rememberMessageId; shouldShow then checks it against the stored id, and onPlateShown
 * reports an impression and clears the store.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.adapter.PlateActionTracker
import ru.pelraro.ui.presentation.EventsAcceptor

class MuteNotificationPlateController(
    private val context: Context
) {
    private val pushStore: PushMessageIdStore
    private val promoRule: NotificationPromoRule
    private val promoEnabled: Boolean
    private val notificationsEnabled: Boolean

    init {
        // The store is backed by in-memory storage keyed by this plate's id, with an empty string
        // as default.
        this.pushStore = PushMessageIdStore(StorageProvider.getStorage(context).getInMemoryStorage(MUTE_NOTIFICATION_PLATE_ID, ""))
        val configurationRepository = ConfigurationRepository.from(context)
        val configuration = configurationRepository.configuration
        this.promoRule = configuration.notificationPromoRule
        this.promoEnabled = configuration.isNotificationPromoEnabled
        this.notificationsEnabled = configuration.isPushRegistrationEnabled
    }

    /**
     * All five conditions must hold; the promo rule is evaluated only when both configuration
     * flags are enabled.
     */
    fun shouldShow(messageId: String, fromPush: Boolean): Boolean {
        return notificationsEnabled && promoEnabled
                && promoRule.isApplicable(context)
                && pushStore.isMessageFromPush(messageId) && fromPush
    }

    fun markPlateRead() {
        PlateActionTracker(context, MUTE_NOTIFICATION_PLATE_ID).track()
    }

    fun rememberMessageId(messageId: String) {
        pushStore.saveMessageId(messageId)
    }

    /**
     * Clearing makes later shouldShow calls for the same id return false until it is remembered
     * again.
     */
    fun onPlateShown() {
        promoRule.onEvent(EventsAcceptor.Event.IMPRESSION)
        pushStore.clear()
    }

    companion object {
        private const val MUTE_NOTIFICATION_PLATE_ID = "mute_notification_plate_id"
    }
}
