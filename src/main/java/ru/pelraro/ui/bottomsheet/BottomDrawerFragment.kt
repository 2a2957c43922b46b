/*
 * Hosts a layout inside a sliding bottom sheet with a fading backdrop, driving it through a
 * Material BottomSheetBehavior. createSheetView builds the view, starts the sheet hidden and
 * installs one behavior callback that passes every event to each registered CallbackHolder.
 * onResume then raises the sheet to collapsed, and hiding it pops the fragment off the back stack.
 * Slide events feed the backdrop alpha, the drawer drag and the status bar icon mode through a
 * shared offset, while wasCollapsed keeps later hides from stopping at collapsed. The offset,
 * wasCollapsed and isUnderStatusBar values survive recreation through the saved-state bundle.
 */
package ru.pelraro.ui.bottomsheet

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.ui.LayoutIds
import ru.pelraro.ui.ViewIds

/**
 * Base class for all fragments that can slide up from bottom
 */
abstract class BottomDrawerFragment : AppCompatDialogFragment() {

    /**
     * Callback whose slide and state handlers are set by lambdas
     */
    class CallbackHolder : BottomSheetCallback() {
        /**
         * Either listener may stay null, and then that event is ignored; each setter replaces any
         * earlier lambda.
         */
        private var slideListener: ((View, Float) -> Unit)? = null
        private var stateListener: ((View, Int) -> Unit)? = null
        fun setOnSlide(func: (View, Float) -> Unit) {
            slideListener = func
        }

        fun setOnStateChanged(func: (View, Int) -> Unit) {
            stateListener = func
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            slideListener?.let { it(bottomSheet, slideOffset) }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            stateListener?.let { it(bottomSheet, newState) }
        }
    }

    private var drawer: BottomDrawer? = null
    private var bottomSheetBehavior: BottomSheetBehavior<BottomDrawer>? = null
    /**
     * Copy-on-write, so a callback can add or remove callbacks while an event is being dispatched
     * over this list.
     */
    private val stateCallbacks = CopyOnWriteArrayList<BottomSheetCallback>()
    /**
     * True while the drawer's y is at or above collapsedTop, so notifyStatusBarChange acts only
     * when that line is crossed.
     */
    private var isUnderStatusBar: Boolean = false

    /**
     * Resolved on first use and cached, including a null result when the activity is not a
     * BottomSheetProvider.
     */
    private val statusBarControllerLazy: BottomSheetActions? by lazy {
        (activity as? BottomSheetProvider)?.getBottomSheetActions()
    }
    /**
     * Threshold for notifyStatusBarChange, taken from drawer.getOffset() when the sheet view is
     * built.
     */
    private var collapsedTop: Float = 0f

    /**
     * Mode restored to the status bar when the drawer moves back below collapsedTop; read from the
     * controller's "backdrop" entry in onCreateView.
     */
    private var backdropEnabled: Boolean = true

    private var backdrop: View? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Set once the sheet has reached collapsed; from then on applySkipCollapsed keeps
     * skipCollapsed on.
     */
    private var wasCollapsed = false
    /**
     * Slide offset shifted up by one, so 0 is hidden, 1 collapsed and 2 expanded.
     */
    private var offset = 0f

	/**
	 * A back press hides the sheet, and the hidden state then pops the fragment through the state
	 * callback.
	 */
	private val backPressedCallback = object: OnBackPressedCallback(true) {
		override fun handleOnBackPressed() {
			collapse()
		}
	}

    private fun isDarkTheme() = with(resources) {
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Skipped after state is saved, where popping would throw IllegalStateException.
     */
    private fun popBackStackSafely() {
        if (!isStateSaved) {
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * Updates backdrop alpha according to current drawer offset
     */
    private fun updateBackdropAlpha() {
        backdrop?.run {
            // Fades in across the hidden-to-collapsed range and stays opaque above it: offset 0.5
            // (slideOffset -0.5) gives alpha 0.5, and offset 1.3 gives 1.
            if (offset <= 1) {
                setAlpha(offset * 1f)
            } else {
                setAlpha(1f)
            }
        }
    }

    /**
     * Create fragment's View
     * Implicitly will be invoked inside OnCreateView
     *
     * @param layoutRes the resource id of layout which must be inflated
     * @return Fully prepared View with the inflated layout inside
     */
    @SuppressLint("ClickableViewAccessibility")
	private fun createSheetView(@LayoutRes layoutRes: Int): ViewGroup {
        // During onCreateView the fragment's view is still null, so the layout is inflated here,
        // and layoutRes must be non-zero for addView to get a child.
        var childView = view
        val context = context
        val mainLayout = View.inflate(context, LayoutIds.bottomDrawerContainer, null) as FrameLayout
        coordinatorLayout = mainLayout.findViewById(ViewIds.coordinator)
        if (childView == null && layoutRes != 0) {
            childView = layoutInflater.inflate(layoutRes, coordinatorLayout, false)
        }
        // The container layout must hold a BottomDrawer under ViewIds.bottomDrawer, or this cast
        // fails.
        drawer = (coordinatorLayout?.findViewById<View>(ViewIds.bottomDrawer) as BottomDrawer)
                .apply {
                    setStretchToFit(isSwipeToHideEnabled())
					setHandleVisible(isHandleVisible())
                }
        bottomSheetBehavior = BottomSheetBehavior.from(drawer!!)
        // Starts hidden so that onResume can move it to collapsed.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        val resources = requireContext().resources
        val metrics = resources.displayMetrics
        // Integer division comes first: a 2340 px screen gives 2340 / 100 = 23, and with the
        // default 60 that is a peek of 1380 px.
        bottomSheetBehavior?.peekHeight = (metrics.heightPixels / 100) * getPeekHeightPercent()
        bottomSheetBehavior?.isHideable = true
        applySkipCollapsed()
        drawer!!.addView(childView!!)
        // Read once, right after the child is added and before the view is attached;
        // notifyStatusBarChange compares drawer.y against it.
        collapsedTop = drawer!!.getOffset().toFloat()
        updateBackdropAlpha()

        // The behavior holds this single callback, which forwards to every entry in stateCallbacks
        // and replaces a NaN offset with 0.
        bottomSheetBehavior?.setBottomSheetCallback(object: BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                stateCallbacks.forEach { it.onSlide(bottomSheet, when {
                    slideOffset.isNaN() -> 0f
                    else -> slideOffset
                }) }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                stateCallbacks.forEach { it.onStateChanged(bottomSheet, newState) }
            }
        })

        // The fragment's own listener goes into the same list that subclasses use through
        // addStateCallback.
        addStateCallback {
            setOnSlide { _, slideOffset ->
                offset = when
                {
                    slideOffset.isNaN() -> 0f
                    else -> slideOffset
                }
                // Shifts the -1..1 slide range to 0..2. For example, collapsed has slideOffset 0,
                // which gives offset 1, full backdrop alpha and drag(0.5, 0).
                offset += 1
                updateBackdropAlpha()
                drawer!!.drag(offset / 2, slideOffset)
                notifyStatusBarChange()
            }
            setOnStateChanged { _, newState ->
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        // Fully hidden means dismissed: the fragment pops itself and the
                        // controller's "backdrop" entry is reapplied through removeItem.
                        popBackStackSafely()
                        getStatusBarController()?.removeItem("backdrop")

                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // Once collapsed has been reached, a later downward move from expanded no
                        // longer stops at collapsed.
                        wasCollapsed = true
                        bottomSheetBehavior?.skipCollapsed = true
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        applySkipCollapsed()
                    }
                }
            }
        }
        backdrop = coordinatorLayout?.findViewById(ViewIds.backdrop)
        // Tapping the backdrop hides the sheet, which ends in popBackStackSafely.
        backdrop?.setOnClickListener { bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN }

        drawer!!.apply {
            // Marks the drawer as dismissable for accessibility services; a dismiss action hides
            // it the same way a back press does.
            ViewCompat.setAccessibilityDelegate(this, object: AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.setDismissable(true)
                }

                override fun performAccessibilityAction(child: View, action: Int, args: Bundle?): Boolean {
                    return if(action == AccessibilityNodeInfoCompat.ACTION_DISMISS) {
                        collapse()
                        true
                    } else {
                        super.performAccessibilityAction(child, action, args)
                    }
                }
            })
            // Consume touches so they don't pass through the drawer
            setOnTouchListener { _, _ -> true }
        }
        // Returns the outer FrameLayout rather than the drawer, so the backdrop and coordinator
        // make up the fragment's view.
        return mainLayout
    }

    private fun applySkipCollapsed() {
        if (wasCollapsed) {
            bottomSheetBehavior?.skipCollapsed = true
        }
    }

    /**
     * Builds a CallbackHolder from the block, registers it and returns it so it can later be
     * passed to removeStateCallback.
     */
    fun addStateCallback(func: CallbackHolder.() -> Unit): BottomSheetCallback {
        return CallbackHolder().apply(func).apply {
            stateCallbacks.add(this)
        }
    }

    /**
     * Moves the sheet to hidden rather than collapsed, so the state callback then pops the
     * fragment.
     */
    fun collapse() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Null until createSheetView has built the behavior.
     */
    val state: Int?
        get() = bottomSheetBehavior?.state

    /**
     * Has no effect if the callback was never added.
     */
    fun removeStateCallback(callback: BottomSheetCallback) {
        stateCallbacks.remove(callback)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Restores the values written in onSaveInstanceState; on first creation they fall back to
        // 0, false and false.
        offset = savedInstanceState?.getFloat("offset") ?: 0f
        wasCollapsed = savedInstanceState?.getBoolean("was_collapsed") ?: false
        isUnderStatusBar = savedInstanceState?.getBoolean("is_under_status_bar") ?: false
        drawer?.let { drawerView ->
            if (ViewCompat.isLaidOut(drawerView) &&!drawerView.isLayoutRequested) {
                bottomSheetBehavior?.let { behavior ->
                    if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        // A drawer found expanded gets drawer.collapse(), and the "bottom_drawer"
                        // status bar mode is set to isDarkTheme().
                        drawer?.collapse()
                        getStatusBarController()?.setEnabledFor("bottom_drawer", isDarkTheme())
                    }
                }
                applySkipCollapsed()
                updateBackdropAlpha()
            } else {
                drawerView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removed first so the check runs only once, on the first layout.
                        v.removeOnLayoutChangeListener(this)
                        bottomSheetBehavior?.let { behavior ->
                            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                                drawer?.collapse()
                                getStatusBarController()?.setEnabledFor("bottom_drawer", isDarkTheme())
                            }
                        }
                        applySkipCollapsed()
                        updateBackdropAlpha()
                    }

                })
            }
        }
    }

    /**
     * Here we initialize view, fill it with contentView
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
	    // Tied to the fragment's lifecycle, so the dispatcher drops the callback when the fragment
	    // is destroyed.
	    requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        val contentView = createSheetView(getLayoutRes())
        applySkipCollapsed()
        // A missing controller and an unknown tag both give true.
        backdropEnabled = getStatusBarController()?.isEnabledFor("backdrop") ?: true
        return contentView
    }

    /**
     * Shows the hidden drawer in collapsed state with a short delay after resume
     */
    override fun onResume() {
        super.onResume()
        // Only a hidden sheet is raised after the 50 ms delay, so a sheet already in another state
        // keeps that state.
        postDelayedAction(50L) {
            bottomSheetBehavior?.let { behavior ->
                if (behavior.state == BottomSheetBehavior.STATE_HIDDEN) {
                    behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onActivityCreated.
        outState.putFloat("offset", offset)
        outState.putBoolean("was_collapsed", wasCollapsed)
        outState.putBoolean("is_under_status_bar", isUnderStatusBar)

    }

    /**
     * Switches the status bar mode when the drawer moves under the status bar or back
     */
    private fun notifyStatusBarChange() {
        // Does nothing once the fragment is detached from its activity.
        if (activity != null) {
            // Fires only on the crossing: with collapsedTop 1000 and y moving from 1010 to 990,
            // the flag is set once, and the icons change only in a light theme.
            if (drawer!!.y <= collapsedTop && !isUnderStatusBar) {
                isUnderStatusBar = true
                if(!isDarkTheme()) {
                    getStatusBarController()?.setEnabledFor(
                        "bottom_drawer", false
                    )
                }
            } else if (drawer!!.y > collapsedTop && isUnderStatusBar) {
                // Moving back below collapsedTop restores the mode read from the "backdrop" entry
                // in onCreateView.
                isUnderStatusBar = false
                getStatusBarController()?.setEnabledFor("bottom_drawer", backdropEnabled)
            }
        }
    }

    private fun postDelayedAction(period: Long, func: (() -> Unit)?) {
        // Handler() binds to the calling thread's looper, which here is the main thread, since
        // onResume calls it.
        Handler().postDelayed(func, period)
    }

    private fun getStatusBarController(): BottomSheetActions? =
        statusBarControllerLazy

    /**
     * Get resource for main layout of the fragment
     *
     * @return the resource id of layout
     */
    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * Passed to [BottomDrawer.setStretchToFit] when the sheet view is created
     */
    protected open fun isSwipeToHideEnabled() = false

    /**
     * Specifies use or not handle inside drawer top area
     *
     * @return whether the handle must be visible
     */
    protected open fun isHandleVisible() = false

    /**
     * Peek height percent of current drawer
     */
    protected open fun getPeekHeightPercent() = 60
}
