/*
 * Repaints the action bar's custom toolbar view when a theme background is switched on or off. It
 * keeps three current colours (title, search icon, spinner icon) and three matching target
 * colours. applyThemeState sets the configuration's dark flag, reads new targets from it,
 * refreshes the toolbar and updates the backdrop. updateTheme usually schedules that work 600 ms
 * later on the main thread, then animates each view from its current colour to its target and
 * copies the targets into the current fields when the animation ends. The themeOn flag can be
 * saved to and restored from a Bundle. A ThemeBean with a drawable passed to the constructor is
 * applied at once, with no animation.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.logic.design.theme.ThemeImageView
import ru.pelraro.portal.kit.backdrop.ViewDelegate
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.portal.kit.theme.ThemeOffBean
import ru.pelraro.portal.kit.theme.ThemeOnBean
import ru.pelraro.ui.bottomsheet.BottomSheetActions
import ru.pelraro.ui.drawers.DrawerDelegate
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.evaluateArgbInRange

/**
 * headerUpdated records whether the themed header has already been shown for a ThemeOnBean.
 * keepLightHeader keeps the backdrop off when only the system dark mode is active.
 */
@LogConfig(logLevel = Level.D, logTag = "ThemeToolbarAnimator")
class ThemeToolbarAnimator(
    private val activity: FragmentActivity,
    private val statusBarManager: BottomSheetActions,
    private val configuration: ToolbarConfiguration,
    private val themeImageView: ThemeImageView,
    val actionBar: ActionBar, private val toolbarManager: ToolbarManager,
    private var headerUpdated: Boolean, private val keepLightHeader: Boolean,
    private val drawerDelegate: DrawerDelegate,
    themeBean: ThemeBean?,
    private var themeOn: Boolean
) {

    /**
     * Current colours, read from the configuration at construction time, before its dark flag is
     * set here. Each animation starts from these values.
     */
    private var barTextColor: Int = configuration.barTextColor
    private var searchIconColor: Int = configuration.searchIconColor
    private var spinnerIconColor: Int = configuration.spinnerIconColor

    /**
     * Targets start equal to the current colours, so an animation run before any applyThemeState
     * leaves the colours unchanged.
     */
    private var titleTargetColor: Int = barTextColor
    private var searchIconTargetColor: Int = searchIconColor
    private var spinnerIconTargetColor: Int = spinnerIconColor
    /**
     * The last runnable posted by updateTheme. It is kept so that a later switch-off can remove it
     * before it runs.
     */
    private var pendingUpdate: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var customTheme : ViewDelegate? = null

    companion object {
        private val logger = Log.getLog(ThemeToolbarAnimator::class.java)
    }

    /**
     * Recomputes all three colours on every frame from the owner's live current and target fields.
     * Changing those fields while the animation runs therefore changes the colours still to come.
     * Missing title or spinner views are skipped.
     */
    private class ColorUpdateListener(
        private val animator: ValueAnimator,
        private val owner: ThemeToolbarAnimator,
        private val titleTextView: TextView?,
        private val searchIconView: ImageView,
        private val spinnerIconView: ImageView?
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            animator.interpolator = AccelerateInterpolator()
            val ratio = animation.animatedValue as Float
            titleTextView?.setTextColor(evaluateArgbInRange(
                owner.barTextColor,
                owner.titleTargetColor,
                0f, 1f, ratio
            ))
            searchIconView.setColorFilter(evaluateArgbInRange(
                owner.searchIconColor,
                owner.searchIconTargetColor,
                0f, 1f, ratio
            ))
            spinnerIconView?.setColorFilter(evaluateArgbInRange(
                owner.spinnerIconColor,
                owner.spinnerIconTargetColor,
                0f, 1f, ratio
            ))
        }

    }

    /**
     * Only when a bean with a drawable is given: applies the themeOn value passed to the
     * constructor, shows the drawable and paints the custom view with the target colours directly,
     * without a colour animation.
     */
    init {
        themeBean?.drawable?.let {
            applyThemeState()
            themeImageView.showDrawable(it, false)
            applyColorsToCustomView()
        }
    }

    /**
     * In the spinner layout the title lives inside the spinner's selected item view. This returns
     * null when nothing is selected yet. Otherwise it looks up the plain folder-name view.
     */
    private fun findTitleTextView(view: View): TextView? {
        val spinner = view.findViewById<Spinner>(R.id.spinner)
        if (spinner != null) {
            val selectedView = spinner.selectedView
            return selectedView?.findViewById<TextView>(R.id.folder_name)
        }

        return view.findViewById(R.id.toolbar_folder_name)
    }

    /**
     * The order matters: the flag must be set before the targets are read, because the
     * configuration's getters pick their values from the flag on each call.
     */
    private fun applyThemeState() {
        configuration.setDarkThemeEnabled(themeOn)
        // Does nothing until setCustomTheme has supplied a delegate.
        customTheme?.setVisible(themeOn)
        titleTargetColor = configuration.barTextColor
        spinnerIconTargetColor = configuration.spinnerIconColor
        searchIconTargetColor = configuration.searchIconColor
        toolbarManager.refresh()
        updateBackdrop()
    }

    /**
     * Works out whether the "backdrop" item should be on and pushes that to the status bar
     * manager.
     */
    private fun updateBackdrop() {
        // A custom view delegate whose sheet is expanded follows the system dark theme only
        val isBackdropEnabled = when {
            customTheme?.state == BottomSheetBehavior.STATE_EXPANDED -> DarkThemeUtils.isDarkThemeEnabled(activity)
            // Since && binds tighter than ||, themeOn alone enables the backdrop. For example,
            // with themeOn false, the system in dark mode and keepLightHeader true, the result is
            // false.
            themeOn || DarkThemeUtils.isDarkThemeEnabled(activity) && !keepLightHeader -> true
            else -> false
        }
        // While the drawer is open or locked the value goes through updateItem; otherwise it goes
        // through setEnabledFor.
        if (drawerDelegate.isOpened || drawerDelegate.isLocked) {
            statusBarManager.updateItem("backdrop", isBackdropEnabled)
        } else {
            statusBarManager.setEnabledFor("backdrop", isBackdropEnabled)
        }
    }

    /**
     * Runs 0 to 1 with the animator's default duration.
     */
    private fun animateColors(titleTextView: TextView?, spinnerIconView: ImageView?, searchIconView: ImageView) {
        val animator = ValueAnimator.ofFloat(0f, 1f)
            .apply {
                addUpdateListener(ColorUpdateListener(this, this@ThemeToolbarAnimator, titleTextView, searchIconView, spinnerIconView))
            }
        // Copies the targets into the current colours so the next animation starts where this one
        // ended.
        animator.doOnEnd {
            barTextColor = titleTargetColor
            searchIconColor = searchIconTargetColor
            spinnerIconColor = spinnerIconTargetColor
        }
        animator.start()
    }

    /**
     * Applies the target colours without animation and records them as current.
     */
    private fun applyColorsToCustomView() {
        fun applyColors(view : View) {
            findTitleTextView(view)?.setTextColor(titleTargetColor)
            view.findViewById<ImageView>(R.id.icon_search)?.setColorFilter(searchIconTargetColor)
            view.findViewById<ImageView>(R.id.spinner_icon)?.setColorFilter(spinnerIconTargetColor)
            barTextColor = titleTargetColor
            searchIconColor = searchIconTargetColor
            spinnerIconColor = spinnerIconTargetColor
        }
        val customView = actionBar.customView
        if (customView != null) {
            // Paints now if the view is already laid out with no layout pending. Otherwise it
            // waits for the next layout pass, since views found before then may not reflect the
            // final state.
            if (ViewCompat.isLaidOut(customView) && !customView.isLayoutRequested) {
                applyColors(customView)
            } else {
                customView.addOnLayoutChangeListener(
                        object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int,
                                                        bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                // The listener removes itself first, so the colours are applied
                                // only once per call.
                                customView.removeOnLayoutChangeListener(this)
                                applyColors(customView)
                            }
                        })
            }
        }
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean("extra_is_theme_on", themeOn)
    }

    /**
     * A missing bundle means the theme is off. Only the flag is set; nothing is repainted here.
     */
    fun restoreState(savedState: Bundle?) {
        themeOn = savedState?.getBoolean("extra_is_theme_on") ?: false
    }

    /**
     * The delegate controls visibility in applyThemeState, and its sheet state changes the result
     * of updateBackdrop.
     */
    fun setCustomTheme(backdrop: ViewDelegate?) {
        customTheme = backdrop
    }

    /**
     * ThemeOffBean while off only refreshes the backdrop. ThemeOffBean while on cancels the
     * animations, drops the pending runnable, clears the flag and then schedules a new update.
     * ThemeOnBean while on refreshes the drawable at once and returns. ThemeOnBean while off sets
     * the flag and schedules the update. Any other bean type also goes on to schedule an update.
     */
    fun updateTheme(bean: ThemeBean) {
        logger.d("updateTheme requested")
        when (bean) {
            is ThemeOffBean -> {
                if (!themeOn) {
                    updateBackdrop()
                    return
                }
                logger.d("updateTheme with DEFAULT state - stop animation")
                updateBackdrop()
                themeImageView.cancelAnimations()
                // Prevents an earlier delayed switch-on from running after the theme has been
                // turned off.
                pendingUpdate?.let { mainHandler.removeCallbacks(it) }
                themeOn = false
            }

            is ThemeOnBean -> {
                if (themeOn) {
                    logger.d("updateTheme with CUSTOM state - stop animation")
                    themeImageView.cancelAnimations()
                    themeImageView.showDrawable(bean.drawable, headerUpdated)
                    // The first ThemeOnBean seen while already on, such as after a rotation with
                    // headerUpdated false, applies the themed colours immediately and marks the
                    // header as done, so later calls only refresh the backdrop.
                    if (!headerUpdated) {
                        logger.d("update header on rotation")
                        applyThemeState()
                        updateBackdrop()
                        applyColorsToCustomView()
                        headerUpdated = true
                    } else {
                        updateBackdrop()
                    }
                    return
                }
                themeOn = true
            }
        }

        // Posted with a delay; removed again when the theme is switched off
        pendingUpdate = Runnable {
            logger.d("Is ThemeOn: $themeOn")
            themeImageView.cancelAnimations()
            applyThemeState()
            themeImageView.showDrawable(bean.drawable, true)

            // Local helper that looks up the three views inside the custom view and passes them to
            // the class-level animateColors.
            fun animateColors(customView: View) {
                val titleTextView = findTitleTextView(customView)
                val spinnerIconView= customView.findViewById<ImageView>(R.id.spinner_icon)
                val searchIconView = customView.findViewById<ImageView>(R.id.icon_search)
                animateColors(titleTextView, spinnerIconView,  searchIconView)
            }

            // Nothing is animated when the action bar has no custom view. The theme state and
            // drawable have still been applied at this point.
            val customView = actionBar.customView
            if (customView != null) {
                if (ViewCompat.isLaidOut(customView) && !customView.isLayoutRequested) {
                    animateColors(customView)
                } else {
                    // As in applyColorsToCustomView, the animation waits for a single layout pass
                    // and the listener removes itself.
                    customView.addOnLayoutChangeListener(
                            object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int,
                                                            bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                                    customView.removeOnLayoutChangeListener(this)
                                    animateColors(customView)
                                }
                            })
                }
            }
        }

        // Delayed by 600 ms. Each call replaces pendingUpdate, so only the latest runnable can be
        // removed by a later switch-off.
        mainHandler.postDelayed(this.pendingUpdate, 600)

    }

}
