/*
 * Couples a draggable backdrop sheet to the mail screen. initViews builds the BackDropController,
 * and createView points it at the mail list. Through sheetCallback the controller reacts to sheet
 * changes: it shows or hides the front layout, fades the toolbar and toggles the status bar's
 * "backdrop" entry. The bottom toolbar's show, hide and slide events resize the sheet's peek
 * height through bottomBarCallback. Calls into the sheet elsewhere are null-safe, so initViews
 * must run first or they do nothing.
 */
package ru.pelraro.ui

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import ru.pelraro.portal.app.adapter.RecyclerViewScrollListener
import ru.pelraro.portal.kit.backdrop.ViewDelegate
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackLayout
import ru.pelraro.ui.backdrop.BackdropFadeDelegate
import ru.pelraro.ui.backdrop.BackdropListener
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBarManager
import ru.pelraro.ui.bottomsheet.BottomSheetActions
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolbar
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.VisibilityHelper
import ru.pelraro.utils.isLandscape
import ru.pelraro.utils.lerpInRange
import ru.pelraro.toolbar.animation.ToolBarAnimator

/**
 * toolbarView is the view whose alpha follows the sheet's slide, and toolbarAnimator brings the
 * toolbar back when the sheet collapses.
 */
class BackdropController(
    private val activity: Activity,
    private val statusBarManager: BottomSheetActions,
    private val toolbarView: ViewGroup,
    private val toolbarAnimator: ToolBarAnimator,
    toolbarConfiguration: ToolbarConfiguration
) : EnabledStateListener, ViewDelegate {

    /**
     * Read once; on a tablet it stops the toolbar fade in onSlide, and together with landscape
     * orientation it suppresses status bar changes.
     */
    private val isTablet = activity.resources.getBoolean(R.bool.is_tablet)
    private var backdropLayout: BackDropController? = null
    private var bottomToolbar: BottomToolbar? = null
    private var recyclerView: RecyclerView? = null
    private var mailsList: RecyclerView? = null
    private var frontLayout: FrontLayout? = null
    private var fadeListener: BackdropFadeDelegate? = null
    private var backdropEnabled = false
    /**
     * The last known backdrop state. It stays STATE_COLLAPSED until initViews reads the real one,
     * and state returns it.
     */
    private var backdropState = BottomSheetBehavior.STATE_COLLAPSED
    private var sheetExpanded = false

    init {
        toolbarConfiguration.getTheme()
    }

    private val visibilityHelper = VisibilityHelper()
    /**
     * Full peek height of the sheet while the bottom bar is shown; bottomBarCallback scales it
     * while the bar animates.
     */
    private val bottomBarHeight = activity.resources.getDimensionPixelSize(R.dimen.bottom_bar_height)
    private val bottomBarShadow = activity.resources.getDimensionPixelSize(R.dimen.bottom_bar_shadow)

    override val state: Int
        get() = backdropState

    /**
     * Registers bottomBarCallback, so the bar's show, hide and slide events resize the sheet's
     * peek height from then on.
     */
    fun setBottomToolbar(bottomToolbar: BottomToolbar) {
        this.bottomToolbar = bottomToolbar
        this.bottomToolbar?.addListener(bottomBarCallback)
    }

    /**
     * Creates backdropLayout and fadeListener, which later calls reach only through null-safe
     * access. The sheet starts draggable, with a peek height equal to bottomBarHeight, and
     * backdropState is synced from it.
     */
    fun initViews(savedInstanceState: Bundle?, coordinatorLayout: CoordinatorLayout) {
        val toolbarLayout = activity.findViewById<ViewGroup>(R.id.toolbar_layout)
        val frontLayout = activity.findViewById<FrontLayout>(R.id.front_layout)
        this.frontLayout = frontLayout
        // The front layout starts hidden. sheetCallback shows it at STATE_EXPANDED and hides it
        // again at STATE_COLLAPSED.
        visibilityHelper.setVisible(this.frontLayout, false)
        val backLayout = activity.findViewById<BackLayout>(R.id.back_layout)
        val topFadeColor = ContextCompat.getColor(activity.applicationContext, R.color.backdrop_top_fade_front_layout)
        val bottomFadeColor = ContextCompat.getColor(activity.applicationContext, R.color.backdrop_bottom_fade_front_layout)
        // One fade delegate is shared by the front layout and the backdrop controller, so both use
        // the same top and bottom colours.
        fadeListener = BackdropFadeController(activity, R.id.fadable_front_layout, topFadeColor, bottomFadeColor)
        frontLayout.setFadeBackDropDelegate(fadeListener!!)
        val cornerRadius = activity.resources.getDimensionPixelSize(R.dimen.backdrop_foreground_radius).toFloat()
        val peekHeight = bottomBarHeight
        backdropLayout = BackDropController(
            coordinatorLayout,
            frontLayout,
            backLayout,
            activity.resources,
            peekHeight,
            bottomBarShadow,
            cornerRadius,
            toolbarLayout,
            fadeListener!!
        )
        backdropLayout!!.setDraggable(true)
        backdropState = backdropLayout?.getState()!!
    }

    /**
     * The mail list the backdrop follows while it scrolls (as createView's list), handed to the
     * backdrop once it is attached (restoreState): its behaviour can't follow a list before.
     */
    fun attachMailsList(mailsList: View) {
        this.mailsList = mailsList as RecyclerView
    }

    /**
     * With the listener cleared, sheetCallback no longer updates backdropState, the front layout
     * or the toolbar until attachListener runs again.
     */
    fun detachListener() {
        backdropLayout?.setListener(null)
    }

    fun attachListener() {
        backdropLayout?.setListener(sheetCallback)
    }

    /**
     * Both showBackdrop and hideBackdrop skip the dark theme and tablets in landscape. Otherwise
     * they reach statusBarManager only after setVisible(true) has set backdropEnabled.
     */
    private fun showBackdrop() {
        if (DarkThemeUtils.isDarkThemeEnabled(activity)) return
        if (isTablet && isLandscape(activity.applicationContext)) return
        if (backdropEnabled) {
            statusBarManager.setEnabledFor("backdrop", true)
        }
    }

    private fun hideBackdrop() {
        if (DarkThemeUtils.isDarkThemeEnabled(activity)) return
        if (isTablet && isLandscape(activity.applicationContext)) return
        if (backdropEnabled) {
            statusBarManager.setEnabledFor("backdrop", false)
        }
    }

    private val sheetCallback = object : BackdropListener {
        override fun onBackdropAttached(bottomSheet: View, state: Int) {
            // Returning to STATE_COLLAPSED also brings the toolbar back and clears sheetExpanded.
            if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                visibilityHelper.setVisible(frontLayout, false)
                toolbarAnimator.showToolbar(true, false)
                sheetExpanded = false
            } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
                visibilityHelper.setVisible(frontLayout, true)
            }
            backdropState = state
        }

        override fun onOpened() {
            showBackdrop()
        }

        override fun onClosed() {
            hideBackdrop()
        }

        // Phones only: the toolbar's alpha follows slideOffset through lerpInRange, and on tablets
        // the toolbar's alpha is left as it is.
        override fun onSlide(slideOffset: Float) {
            if (!isTablet) {
                toolbarView.alpha = lerpInRange(1F, 0F, 0F, 0.95F, slideOffset)
            }
        }

    }

    private val bottomBarCallback: BottomBarManager.BottomBarListener = object : BottomBarManager.BottomBarListener {
        override fun onShown() {
            backdropLayout?.setPeekHeight(bottomBarHeight)
        }

        override fun onHidden() {
            backdropLayout?.setPeekHeight(0)
        }

        // Peek height tracks the bar's animation. With a bottomBarHeight of 100 px and progress
        // 0.3, SHOWING gives 30 and hiding gives 70; toInt drops any fraction.
        override fun onSlide(progress: Float, animationType: AnimationType) {
            val height = if (animationType == AnimationType.SHOWING) {
                bottomBarHeight * progress
            } else {
                bottomBarHeight * (1 - progress)
            }
            backdropLayout?.setPeekHeight(height.toInt())
        }
    }


    /**
     * Nothing happens until createView has supplied a RecyclerView. Enabling opens the front
     * layout and moves the sheet to STATE_COLLAPSED; disabling only closes the front layout.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        if (recyclerView != null) {
            if (!enabled && frontLayout != null) {
                frontLayout!!.setOpenState(false)
            }
            if (enabled) {
                frontLayout?.setOpenState(true)
                backdropLayout?.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }
        }
    }

    /**
     * Stores the list, which lets onEnabledChanged act, and has the sheet follow its scrolling.
     * Before initViews only the list is stored.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?, view: RecyclerView) {
        recyclerView = view
        backdropLayout?.setScrollableView(RecyclerViewScrollListener(view))
    }

    /**
     * Resets the sheet but keeps recyclerView, so onEnabledChanged still acts afterwards.
     */
    override fun destroyView() {
        backdropLayout?.reset()
    }

    /**
     * Only records the flag, which takes effect at the next showBackdrop or hideBackdrop call.
     */
    override fun setVisible(visible: Boolean) {
        backdropEnabled = visible
    }

    /**
     * attach always runs, but a saved state is applied only when a bundle exists.
     * STATE_EXPANDED also hides the backdrop and shows the front layout.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        backdropLayout?.attach()
        // Replays createView with the list from attachMailsList now that the sheet is attached.
        mailsList?.let { createView(LayoutInflater.from(activity), null, savedInstanceState, it) }
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, and that value is then passed to
            // setState.
            backdropState = savedInstanceState.getInt("extra_backdrop_state")
            backdropLayout?.setState(backdropState)
            if (backdropState == BottomSheetBehavior.STATE_EXPANDED) {
                hideBackdrop()
                visibilityHelper.setVisible(frontLayout, true)
            }
        }
    }

    /**
     * Nothing is written before initViews; the key matches the one restoreState reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        backdropLayout?.getState()?.let {
            outState.putInt("extra_backdrop_state", it)
        }
    }

}
