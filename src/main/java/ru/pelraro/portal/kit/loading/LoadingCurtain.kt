/*
 * Shows or hides a loading spinner together with a covering curtain. While they are visible, it
 * turns off backdrop scrolling through the controller, and turns it back on when they hide.
 */
package ru.pelraro.portal.kit.loading

import android.view.View
import android.widget.FrameLayout
import ru.pelraro.ui.backdrop.BackDropController

class LoadingCurtain(
    private val loadingSpinner: View,
    private val curtain: FrameLayout,
    private val backDropController: BackDropController
) {
    /**
     * Each branch sets the spinner, the curtain and scrolling together, so a repeated call with
     * the same value just reapplies the same state.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun hideLoading() {
        loadingSpinner.visibility = View.GONE
        curtain.visibility = View.GONE
        backDropController.setScrollableEnabled(true)
    }

    private fun showLoading() {
        loadingSpinner.visibility = View.VISIBLE
        curtain.visibility = View.VISIBLE
        backDropController.setScrollableEnabled(false)
    }
}
