/*
 * Backs the PIN data repository with the stored pinSettings and two static settings lookups. The
 * settings object is fetched once at construction and reused for every read and write.
 */
package ru.pelraro.util.pin

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.settings.ProtectionSettingsActivity

class PinSettingsBridge(applicationContext: Context) : PinDataRepository {

    private val context = applicationContext
    /**
     * Setter and getter pairs share one field each: setAttempts with getAttempts, setLockUntil
     * with getLockTimestamp, and setTimestamp with getOverflownTime.
     */
    private val settings = CommonDataManager.from(context).pinSettings

    override fun setAttempts(attempts: Int) {
        settings.inputsCount = attempts
    }

    override fun getAttempts(): Int {
        return settings.inputsCount
    }

    override fun setLockUntil(time: Long) {
        settings.timerStopTime = time
    }

    override fun getLockTimestamp(): Long {
        return settings.timerStopTime
    }

    override fun setState(state: Int) {
        settings.timerState = state
    }

    override fun getState(): Int {
        // Returns the configured PIN timeout, not timerState; the value written by setState comes
        // back through getStatus.
        return BaseSettingsActivity.getPinTimeout(context)
    }

    override fun getStatus(): Int {
        return settings.timerState
    }

    override fun setTimestamp(blockTime: Long) {
        settings.overflowTime = blockTime
    }

    override fun isLocked(): Boolean {
        // Reports whether the PIN is enabled in protection settings and does not read any stored
        // timer field.
        return ProtectionSettingsActivity.isPinEnabled(context)
    }

    override fun getOverflownTime(): Long {
        return settings.overflowTime
    }
}
