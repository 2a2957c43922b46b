/*
 * Chooses how links open from the user's settings: browser mode when the settings flag is on,
 * custom tab otherwise, logging the choice at debug level.
 */
package ru.pelraro.browser

import android.content.Context
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.OpenMode
import ru.pelraro.webcomponent.chrometabs.OpenModeProvider

@LogConfig(logLevel = Level.D, logTag = "SettingsOpenModeProvider")
class SettingsOpenModeProvider(private val appContext: Context) : OpenModeProvider {
    override fun getOpenMode(): OpenMode {
        // The setting is read on every call, so a change applies to the next link opened.
        val openMode =  if (BaseSettingsActivity.isBrowserModeEnabled(appContext)) {
            OpenMode.BROWSER
        } else {
            OpenMode.CUSTOM_TAB
        }

        log.d("Open url with mode $openMode")

        return openMode
    }

    companion object {
        private val log = Log.getLog(SettingsOpenModeProvider::class.java)
    }
}
