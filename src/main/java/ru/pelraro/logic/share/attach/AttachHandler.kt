package ru.pelraro.logic.share.attach

import android.content.Context
import android.content.Intent
import ru.pelraro.logic.share.NewMailParameters

/**
 * One way an incoming intent brings attachments (one stream, several clip items...): it says
 * whether it suits the intent, then loads the entries into the parameters being built.
 */
abstract class AttachHandler(protected val mParameters: NewMailParameters.Builder, protected val mContext: Context) {

    /** The intent being handled; set by [handle] before [loadEntries] runs. */
    protected lateinit var intent: Intent

    abstract fun suitsIntent(intent: Intent?): Boolean

    abstract fun loadEntries()

    /**
     * Loads the intent's attachments when this handler suits it; false when it doesn't.
     */
    fun handle(intent: Intent): Boolean {
        if (!suitsIntent(intent)) {
            return false
        }
        this.intent = intent
        loadEntries()
        return true
    }
}
