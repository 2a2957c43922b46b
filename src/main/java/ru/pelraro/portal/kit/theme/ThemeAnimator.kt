/*
 * Switches the toolbar theme between on and off with an animated colour blend, and keeps the
 * status bar in step. The on/off flag survives recreation through saveState and the constructor
 * bundle. changeTheme flips the flag at once, then posts a step 600 ms later. That step notifies
 * the backdrop, the bar and every toolbar, shows the new drawable and starts a 0 to 1
 * ValueAnimator. UpdateListener feeds each frame into applyColors. Toolbars attached later get the
 * end colours directly, with no animation.
 */
package ru.pelraro.portal.kit.theme

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateInterpolator
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.app.adapter.ReplyViewAnalytics.Callback as ThemeChangeListener
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.portal.kit.ThumbnailLoadCommand
import ru.pelraro.portal.kit.backdrop.ViewDelegate
import ru.pelraro.portal.kit.fragments.BottomSheetHost
import ru.pelraro.portal.kit.host.PortalHost
import ru.pelraro.ui.backdrop.BackDropInterpolation
import ru.pelraro.ui.bottomsheet.BottomSheetActions
import ru.pelraro.ui.statusbar.ThemeUtils

class ThemeAnimator(
        private val activity: FragmentActivity,
        private val statusBarManager: BottomSheetActions,
        private val backDropDelegate: ViewDelegate,
        private val themeImageView: ThemeImageView,
        bundle: Bundle?,
        private val keepBackdrop: Boolean,
        private val navigator: BottomSheetHost,
        private val internalThemeChangeListener: ThemeChangeListener,
        private val appHost: PortalHost
) {
    /**
     * True only when there was no saved bundle; a restored instance sets it to true after its
     * first ThemeOnBean.
     */
    private var firstRun: Boolean = bundle == null
    private var isThemeOn = false
    private var colorOnStart = 0
    private var colorOnEnd = 0
    private var colorOffStart = 0
    private var colorOffEnd = 0
    private var pendingRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Index 0 is the background pair and index 1 the text pair. Each goes from the old state's
     * colour to the new one. For example, once isThemeOn has become true, the background pair is
     * colorOffStart to colorOnStart.
     */
    private val colorPairs: List<Pair<Int, Int>>
        get() {
            val (firstStart, firstEnd) = if (!isThemeOn)
                Pair(colorOnStart, colorOffStart) else Pair(colorOffStart, colorOnStart)
            val (secondStart, secondEnd) = if (!isThemeOn)
                Pair(colorOnEnd, colorOffEnd) else Pair(colorOffEnd, colorOnEnd)
            return listOf(firstStart to firstEnd, secondStart to secondEnd)
        }

    init {
        restoreState(bundle)
        with(activity.resources) {
            colorOffStart = getColor(ThumbnailLoadCommand.OFF_START)
            colorOffEnd = getColor(ThumbnailLoadCommand.OFF_END)
            colorOnStart = getColor(ThumbnailLoadCommand.ON_START)
            colorOnEnd = getColor(ThumbnailLoadCommand.ON_END)
        }
    }

    /**
     * Pushes the current flag to the backdrop, the bar and each toolbar, then refreshes the status
     * bar last.
     */
    private fun notifyListeners(listeners: CopyOnWriteArrayList<ToolbarState>) {
        backDropDelegate.setVisible(isThemeOn)
        internalThemeChangeListener.setBarExpanded(isThemeOn)
        listeners.map {
            it.onThemeStateChanged(isThemeOn)
        }
        updateStatusBar()
    }

    private fun restoreState(bundle: Bundle?) {
        isThemeOn = bundle?.getBoolean(EXTRA_IS_THEME_ON) ?: false
    }

    /**
     * Outside the expanded state, the bar is light only when the theme is off and either night
     * mode is off or keepBackdrop is set. For example, with the theme off, night mode on and
     * keepBackdrop false, isDark is true. If either drawer is shown, the "backdrop" entry is
     * updated; otherwise it is enabled with that value.
     */
    private fun updateStatusBar() {
        val isDark = when (backDropDelegate.state) {
            // while the sheet is expanded the status bar only follows the night mode setting
            BottomSheetBehavior.STATE_EXPANDED -> ThemeUtils.isNightMode(activity)
            else -> if (!isThemeOn && (!ThemeUtils.isNightMode(activity) || keepBackdrop))
                false else true
        }
        if (navigator.isShown("account_drawer") ||
                navigator.isShown("folders_drawer")) {
            statusBarManager.updateItem("backdrop", isDark)
        } else {
            statusBarManager.setEnabledFor("backdrop", isDark)
        }
    }

    private fun startAnimation(listeners: CopyOnWriteArrayList<ToolbarState>) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            // Read once, so the endpoints stay fixed for the whole run even if isThemeOn changes
            // mid-animation.
            val colorPairs = colorPairs
            addUpdateListener(UpdateListener(this@apply, this@ThemeAnimator, colorPairs, listeners))
            start()
        }
    }

    private fun applyColors(colorPairs: List<Pair<Int, Int>>, fraction: Float,
                            listeners: List<ToolbarState>) {
        val color = BackDropInterpolation.blendColor(colorPairs[0].first, colorPairs[0].second,
                fraction)
        val textColor = BackDropInterpolation.blendColor(colorPairs[1].first,
                colorPairs[1].second, fraction)
        internalThemeChangeListener.setBarOffset(fraction)
        for (listener in listeners) {
            listener.onColorsChanged(color, textColor)
        }
    }

    /**
     * A fraction of 1 gives exactly the second colour of each pair, which is the target colours
     * for the current flag.
     */
    private fun applyFinalColors(listeners: List<ToolbarState>) {
        applyColors(colorPairs, 1f, listeners)
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_THEME_ON, isThemeOn)
    }

    /**
     * A null listener is ignored. Otherwise the new toolbar gets the flag and the final colours at
     * once, without animating.
     */
    fun attachListener(listener: ToolbarState?) {
        listener?.let {
            it.onThemeStateChanged(isThemeOn)
            applyFinalColors(mutableListOf(it))
        }
    }

    /**
     * Applies the current theme to a toolbar state, as attachListener does.
     */
    fun applyToolbarState(listener: ToolbarState?) = attachListener(listener)

    /**
     * The toolbar list is fetched once and reused by the delayed step. A ThemeOnBean while the
     * theme is already on only redraws the image and returns. A ThemeOffBean while it is already
     * off only refreshes the status bar. Either remaining case flips the flag. Turning off also
     * cancels the image animations and removes any queued step before the flip.
     */
    fun changeTheme(bean: ThemeBean) {
        val listeners = appHost.getToolbarViews()
        when (bean) {
            is ThemeOnBean -> {
                if (isThemeOn) {
                    themeImageView.cancelAnimations()
                    themeImageView.showDrawable(bean.drawable, firstRun)
                    // On a fresh start only the status bar needs refreshing. A restored instance
                    // also pushes the full state and end colours once.
                    if (firstRun) {
                        updateStatusBar()
                    } else {
                        notifyListeners(listeners)
                        applyFinalColors(listeners)
                        firstRun = true
                    }
                    return
                }
            }
            is ThemeOffBean -> {
                updateStatusBar()
                if (!isThemeOn) {
                    return
                }
                themeImageView.cancelAnimations()
                pendingRunnable?.let {
                    mainHandler.removeCallbacks(it)
                }
            }
        }
        // The flip happens before the delay, so saveState and attachListener already report the
        // new state during the 600 ms wait.
        isThemeOn = !isThemeOn
        val runnable = Runnable {
            themeImageView.cancelAnimations()
            notifyListeners(listeners)
            themeImageView.showDrawable(bean.drawable, true)
            startAnimation(listeners)
        }
        val handler = mainHandler
        handler.postDelayed(runnable, 600)
        // Kept so that a later ThemeOffBean can remove this step before it runs.
        pendingRunnable = runnable
    }

    /**
     * Holds the colour pairs captured at start and passes each frame's animated value, from 0 to
     * 1, to applyColors.
     */
    private class UpdateListener(
            private val animator: ValueAnimator,
            private val themeAnimator: ThemeAnimator,
            private val colorPairs: List<Pair<Int, Int>>,
            private val listeners: CopyOnWriteArrayList<ToolbarState>) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            animator.interpolator = AccelerateInterpolator()
            val fraction = animation.animatedValue as Float
            themeAnimator.applyColors(colorPairs, fraction, listeners)
        }
    }

    companion object {
        /**
         * Bundle key shared by saveState and restoreState.
         */
        private const val EXTRA_IS_THEME_ON = "extra_is_theme_on"
    }
}
