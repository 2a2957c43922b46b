/*
 * Keeps a light-status-bar flag for each tag and applies it to the activity window's status bar
 * icons through StatusBarUtils. Below API 23, both storing and applying are skipped.
 */
package ru.pelraro.ui.bottomsheet

import android.app.Activity
import android.os.Build
import ru.pelraro.ui.statusbar.StatusBarUtils

class WindowStatusController(private val activity: Activity): BottomSheetActions {

	private val statusByTag: MutableMap<String, Boolean> = mutableMapOf()

	override fun setEnabledFor(tag: String, enabled: Boolean) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			statusByTag[tag] = enabled
			StatusBarUtils.setLightStatusBarIcons(activity.window, enabled)
		}
	}

	/**
	 * Tags that were never set read as true.
	 */
	override fun isEnabledFor(tag: String): Boolean =
		statusByTag[tag] ?: true

	override fun removeItem(tag: String) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			statusByTag[tag]?.let {
				StatusBarUtils.setLightStatusBarIcons(activity.window, it)
			}
		}
	}

	override fun updateItem(tag: String, state: Boolean) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			statusByTag[tag] = state
		}
	}
}
