package ru.pelraro.logic.plates

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.ui.presentation.EventsAcceptor
import ru.pelraro.utils.TimeProvider2

/**
 * One plate at a time: the root rules of all plates share one storage, which keeps the plate
 * shown last (the hash of its id, in the storage's count) and when. That plate stays applicable;
 * another one only once PERIOD has passed since then.
 */
class RootPlate(
    plateId: String,
    private val storage: StorageProvider.Storage,
    private val time: TimeProvider2
) : PlateIdCondition(plateId) {

    override fun isApplicable(context: Context): Boolean =
        storage.lastTime == 0L || storage.count == plateId.hashCode() ||
                time.currentTimeMillis - storage.lastTime >= PERIOD

    override fun onEvent(event: EventsAcceptor.Event) {
        if (event == EventsAcceptor.Event.IMPRESSION) {
            storage.count = plateId.hashCode()
            storage.lastTime = time.currentTimeMillis
        }
    }

    private companion object {
        // one day between two different plates
        val PERIOD = TimeUnit.DAYS.toMillis(1)
    }
}
