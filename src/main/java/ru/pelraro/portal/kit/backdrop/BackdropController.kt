/*
 * Connects the activity's front and back layouts to a BackDropController sheet and relays app
 * lifecycle, page, curtain, snackbar and scroll events to it. attachViews must run first: it looks
 * up the views, builds the header, sheet and LoadingCurtain, and registers bottomBarCallback.
 * bindCallbacks and unbindCallbacks attach or remove sheetCallback. sheetCallback then records the
 * sheet state, toggles the status-bar "backdrop" flag and fades the toolbar and apps bar. Bottom
 * bar movement drives the sheet's peek height, and the sheet state round-trips through the
 * instance-state bundle under STATE.
 */
package ru.pelraro.portal.kit.backdrop

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppInjector
import ru.pelraro.portal.app.adapter.AppViewsStateHolder
import ru.pelraro.portal.app.adapter.ViewClickListener as TagsInjector
import ru.pelraro.portal.app.adapter.t.BackdropParams
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.portal.kit.PortalColors
import ru.pelraro.portal.kit.PortalDimens
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.ViewIds
import ru.pelraro.portal.kit.app.listener.AppBackdropListener
import ru.pelraro.portal.kit.app.listener.FragmentListener
import ru.pelraro.portal.kit.app.listener.ProgressListener
import ru.pelraro.portal.kit.app.listener.SnackbarListener
import ru.pelraro.portal.kit.app.listener.VisibilityListener
import ru.pelraro.portal.kit.loading.LoadingCurtain
import ru.pelraro.snackbar.SnackbarController
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.backdrop.BackDropController
import ru.pelraro.ui.backdrop.BackDropInterpolation
import ru.pelraro.ui.backdrop.BackLayout
import ru.pelraro.ui.backdrop.BackdropHost
import ru.pelraro.ui.backdrop.BackdropListener
import ru.pelraro.ui.backdrop.BackdropView
import ru.pelraro.ui.backdrop.FrontLayout
import ru.pelraro.ui.backdrop.ThemeHelper
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBarManager
import ru.pelraro.ui.bottomsheet.BottomSheetActions
import ru.pelraro.ui.statusbar.ThemeUtils

/**
 * Every non-empty method that takes an appId acts only when it equals PortalKit.getAppId(), so
 * events for other apps are ignored. The one exception is onPageBound, which always forwards to
 * toolbarInjectingListener.
 */
class BackdropController(private val activity: Activity,
                         private val backLayoutHeader: ViewGroup,
                         private val appViewsStateHolder: AppViewsStateHolder,
                         private val tagsInjector: TagsInjector,
                         private val statusBarManager: BottomSheetActions,
                         private val bottomBar: BottomBarManager,
                         private val snackbarUpdater: SnackbarController,
                         private val toolbarInjectingListener: AppInjector.Callback)
    : ViewDelegate, AppBackdropListener, ProgressListener, FragmentListener, VisibilityListener,
        SnackbarListener, AppInjector {

    /**
     * expandedOffset serves both as a sheet offset and as the full peek height used while the
     * bottom bar is hidden.
     */
    private val expandedOffset = activity.resources.getDimensionPixelSize(PortalDimens.expandedOffset)
    private val collapsedOffset = activity.resources.getDimensionPixelSize(PortalDimens.collapsedOffset)

    private var backdropLayout: BackDropController? = null
    private var curtainController: LoadingCurtain? = null
    private var frontLayout: FrontLayout? = null
    private var header: BackdropHost? = null
    /**
     * Starts collapsed, but attachViews overwrites it with the sheet's real state, and later sheet
     * callbacks or restoreState keep it current.
     */
    private var backdropState = STATE_COLLAPSED
    /**
     * Written only by setVisible; while false, the status-bar flag is never toggled by sheet open
     * or close.
     */
    private var backdropAllowed: Boolean = false
    private var pendingShow = false

    /**
     * Assigned in attachViews; onSlide, onPageSelected and onPageBound throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var toolbarContainer: ViewGroup
    private lateinit var appsBar: ViewGroup
    /**
     * When true, onSlide skips fading, and status-bar toggling is skipped under a dark theme.
     */
    private var simpleMode = false

    /**
     * Reaches the sheet only through bindCallbacks, so no state tracking happens before that call
     * or after unbindCallbacks.
     */
    private val sheetCallback = object : BackdropListener {
        override fun onOpened() {
            showBackdropIfNeeded()
        }

        // Collapsed shows the bottom bar and reports false to tagsInjector, expanded reports true,
        // and any other state is only recorded.
        override fun onBackdropAttached(bottomSheet: View, state: Int) {
            when (state) {
                STATE_COLLAPSED -> {
                    bottomBar.show()
                    tagsInjector.onViewClicked(frontLayout, false)
                }
                STATE_EXPANDED -> tagsInjector.onViewClicked(frontLayout, true)
            }
            backdropState = state
        }

        override fun onClosed() {
            hideBackdropIfNeeded()
        }

        // Both views get the same alpha from slideOffset, so the toolbar and apps bar fade
        // together while the sheet moves.
        override fun onSlide(slideOffset: Float) {
            if (!simpleMode) {
                toolbarContainer.alpha = BackDropInterpolation.mapRange(
                        1f, 0f, 0f,
                        0.95f, slideOffset)
                appsBar.alpha = BackDropInterpolation.mapRange(
                        1f, 0f, 0f,
                        0.95f, slideOffset)
            }
        }
    }

    /**
     * Peek height runs opposite to bar visibility: a hidden bar gives a peek of expandedOffset,
     * and a shown bar gives 0.
     */
    private val bottomBarCallback = object : BottomBarManager.BottomBarListener {
        override fun onHidden() {
            backdropLayout?.setPeekHeight(expandedOffset)
        }

        override fun onShown() {
            backdropLayout?.setPeekHeight(0)
        }

        // With expandedOffset 120 and progress 0.25, SHOWING yields 30 and any other type yields
        // 90; toInt drops the fraction.
        override fun onSlide(progress: Float, animationType: AnimationType) {
            val peekHeight =
                    if (animationType == AnimationType.SHOWING)
                        expandedOffset * progress
                    else
                        expandedOffset * (1 - progress)
            backdropLayout?.setPeekHeight(peekHeight.toInt())
        }
    }

    /**
     * Requires the activity layout to hold every ViewIds view with the cast types, or the casts
     * throw.
     */
    fun attachViews(savedInstanceState: Bundle?,
                    coordinatorLayout: CoordinatorLayout) {
        toolbarContainer = activity.findViewById(ViewIds.toolbarContainer)
        appsBar = activity.findViewById(ViewIds.appsBar)

        // Looked up as nullable, yet the !! calls below make attachViews throw if the front layout
        // is missing.
        frontLayout = (activity.findViewById<View>(ViewIds.frontLayout) as FrontLayout?)
                .apply {
                    tagsInjector.onViewClicked(this, false)
                }
        val backLayout = activity.findViewById<View>(ViewIds.backLayout) as BackLayout
        val progressBar = activity.findViewById<View>(ViewIds.loadingSpinner) as RelativeLayout
        val curtain = activity.findViewById<View>(ViewIds.curtain) as FrameLayout

        val primaryColor = ContextCompat.getColor(activity, PortalColors.primary)
        val statusBarColor = ContextCompat.getColor(activity, PortalColors.statusBar)
        // The header becomes the front layout's fade delegate, so the front layout drives the
        // header's fade.
        header = BackdropHeader(
                activity, ViewIds.backdropHeader,
                primaryColor, statusBarColor)
                .also {
                    frontLayout!!.setFadeBackDropDelegate(it)
                }

        backdropLayout = BackDropController(
                coordinatorLayout, frontLayout!!, backLayout,
                activity.resources, expandedOffset, collapsedOffset,
                activity.resources.getDimensionPixelSize(PortalDimens.backdropOffset)
                        .toFloat(),
                backLayoutHeader, header as BackdropHost).also {
            // The curtain wraps the spinner and curtain views together with the new sheet, so
            // setCurtainVisible goes through this controller.
            curtainController = LoadingCurtain(progressBar, curtain, it)
        }

        // bottom bar
        bottomBar.addListener(bottomBarCallback)

        // take the initial state from the backdrop
        backdropState = backdropLayout?.getState()!!
    }

    fun unbindCallbacks() {
        backdropLayout?.setListener(null)
    }

    fun bindCallbacks() {
        backdropLayout?.setListener(sheetCallback)
    }

    /**
     * Shares its guards with hideBackdropIfNeeded: nothing happens under a translucent theme, in
     * simple mode with a dark theme, or while backdropAllowed is false.
     */
    private fun showBackdropIfNeeded() {
        if (!ThemeUtils.hasTranslucentTheme(activity)) {
            if (simpleMode && ThemeHelper.isDarkTheme(activity.applicationContext)) {
                return
            }
            if (backdropAllowed)
                statusBarManager.setEnabledFor("backdrop", true)
        }
    }

    private fun hideBackdropIfNeeded() {
        if (!ThemeUtils.hasTranslucentTheme(activity)) {
            if (simpleMode && ThemeHelper.isDarkTheme(activity.applicationContext)) {
                return
            }
            if (backdropAllowed)
                statusBarManager.setEnabledFor("backdrop", false)
        }
    }

    /**
     * This returns the current sheet state (3 or 4).
     */
    override val state: Int
        get() = backdropState

    /**
     * Resets the sheet but leaves its listener set; call unbindCallbacks to stop sheetCallback.
     */
    override fun destroyView() {
        backdropLayout?.reset()
    }

    override fun onAppCreated(appId: String) {}

    /**
     * Sheet attachment follows the current app: attached on start, detached on pause.
     */
    override fun onAppStarted(appId: String) {
        if (PortalKit.getAppId() == appId) {
            backdropLayout?.attach()
        }
    }

    override fun onAppPaused(appId: String) {
        if (PortalKit.getAppId() == appId) {
            backdropLayout?.detach()
        }
    }

    override fun onAppFragmentCreated(appId: String, fragment: Fragment) {}

    /**
     * Dragging is allowed only when the app's AppInfo reports isUserVisible; a missing entry
     * changes nothing.
     */
    override fun onAppFragmentShown(appId: String, fragment: Fragment) {
        if (PortalKit.getAppId() == appId) {
            (PortalKit.getAppsRepository().apps()[appId] as AppInfo?)?.let { appInfo ->
                backdropLayout?.setDraggable(appInfo.isUserVisible)
                bottomBar.addListener(bottomBarCallback)
            }
        }
    }

    override fun onAppFragmentHidden(appId: String, fragment: Fragment) {
        if (PortalKit.getAppId() == appId) {
            bottomBar.addListener(bottomBarCallback)
        }
    }

    /**
     * Clears the toolbar so that onPageBound can install the new page's view.
     */
    override fun onPageSelected(appId: String) {
        if (PortalKit.getAppId() == appId) {
            toolbarContainer.removeAllViews()
        }
    }

    override fun setCurtainVisible(appId: String,
                                   isVisible: Boolean) {
        if (PortalKit.getAppId() == appId) {
            curtainController?.setLoadingVisible(isVisible)
        }
    }

    override fun setVisible(visible: Boolean) {
        backdropAllowed = visible
    }

    /**
     * Needs a page in appViewsStateHolder. If show is true and the sheet is expanded, the front
     * opens, the sheet collapses and the bar shows, with pendingShow kept true. Otherwise the
     * front gets setOpenState(show) and pendingShow drops back to false.
     */
    override fun onPendingShow(appId: String, show: Boolean) {
        if (PortalKit.getAppId() == appId) {
            pendingShow = show
            appViewsStateHolder.getPage(appId)?.let {
                frontLayout?.setOpenState(pendingShow)
                if (show && backdropLayout?.getState() == STATE_EXPANDED) {
                    frontLayout?.setOpenState(true)
                    backdropLayout?.setState(STATE_COLLAPSED)
                    bottomBar.show()
                } else {
                    pendingShow = false
                }
            }
        }
    }

    /**
     * Attaches the sheet even without a bundle. With a bundle lacking STATE, getInt returns 0, and
     * that value is passed to setState.
     */
    override fun restoreState(savedState: Bundle?) {
        backdropLayout?.attach()
        savedState?.let {
            backdropState = it.getInt(STATE)
            backdropLayout?.setState(backdropState)
            // A restored expanded sheet repeats onBackdropAttached's expanded branch and also
            // clears the status-bar flag.
            if (backdropState == STATE_EXPANDED) {
                hideBackdropIfNeeded()
                tagsInjector.onViewClicked(frontLayout, true)
            }
        }
    }

    override fun createView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedState: Bundle?,
                            page: RecyclerView) {}

    override fun attachScrollRule(appId: String,
                                  backdropView: BackdropView,
                                  rule: BackdropParams?) {
        // With a null rule the view only becomes the sheet's scroll target, and scrolling never
        // moves the bottom bar.
        if (PortalKit.getAppId() == appId) {
            backdropLayout?.setScrollableView(backdropView)
            if (rule != null) {
                backdropView.addScrollListener(
                        ScrollBottomBarListener(activity, rule, bottomBar))
            }
        }
    }

    override fun onPageBound(appId: String,
                             v: View,
                             defaultLcid: ToolbarState?) {
        if (PortalKit.getAppId() == appId) {
            toolbarContainer.removeAllViews()
            toolbarContainer.addView(v)
        }
        // Runs for every app, not only the current one, so injected toolbars stay informed about
        // pages loaded in the background.
        toolbarInjectingListener.onPageLoaded(appId, v, defaultLcid)
    }

    override fun showSnackbar(appId: String,
                              isVisible: Boolean,
                              snackbarParams: SnackbarParams) {
        if (PortalKit.getAppId() == appId) {
            if (isVisible) {
                snackbarUpdater.enqueue(snackbarParams)
            } else {
                snackbarUpdater.dismiss(snackbarParams)
            }
        }
    }

    /**
     * Writes nothing when there is no sheet, leaving restoreState to fall back to getInt's
     * default.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        val state = backdropLayout?.getState()
        if (state != null) {
            outState.putInt(STATE, state)
        }
    }

    /**
     * Sums scroll deltas in one direction and resets the sum to the new delta when the direction
     * flips. For example, with a slop of 8, deltas +5 and +5 give 10 and hide the bar. Then -3
     * flips the sum to -3 with no change, and -6 gives -9, which shows the bar.
     */
    inner class ScrollBottomBarListener constructor(context: Context,
                                                    private val rule: BackdropParams,
                                                    private val bottomBar: BottomBarManager)
        : BackdropView.OnScrollListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var accumulatedScroll: Int = 0

        private fun isDirectionReversed(dy: Int): Boolean {
            return accumulatedScroll > 0 && dy < 0 || accumulatedScroll < 0 && dy > 0
        }

        override fun onScrolled(scrollVerticalBy: Int,
                                scrollHorizontalBy: Int) {
            val dy = scrollHorizontalBy
            // A disabled rule shows the bar on every scroll event, and the sum stays untouched.
            if (!rule.isEnabled) {
                bottomBar.show()
            } else {
                accumulatedScroll = if (isDirectionReversed(dy)) {
                    dy
                } else {
                    accumulatedScroll + dy
                }
                if (accumulatedScroll > touchSlop) {
                    bottomBar.hide()
                } else if (accumulatedScroll < -touchSlop) {
                    bottomBar.show()
                }
            }
        }
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState and restoreState.
         */
        private const val STATE = "extra_backdrop_state"

        // backdrop sheet states
        private const val STATE_EXPANDED = 3
        /**
         * These values are saved in the instance state bundle and returned by state, so they
         * must stay stable.
         */
        private const val STATE_COLLAPSED = 4
    }
}
