package com.vk.core.ui.bottomsheet

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
import android.widget.FrameLayout
import androidx.appcompat.widget.ListPopupWindow
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.core.extensions.doOnKeyBack
import com.vk.core.extensions.doOnLayout
import com.vk.core.extensions.setPaddingBottom
import com.vk.core.extensions.setPaddingTop
import com.vk.core.ui.R
import com.vk.core.ui.bottomsheet.internal.BottomSheetBehaviourExt
import com.vk.core.ui.ext.onApplyWindowInsets
import com.vk.core.ui.ext.runOnLayout
import com.vk.core.util.Screen

/**
 * Bottom Sheet viewer for showing arbitrary views in a frame like Dialog
 * It shows dim background, takes care of soft keyboard
 * and modal bottom sheet behaviour
 */
class BottomSheetViewer(activity: Activity, private val callback: Callback) {

    private var peekAnimator: Animator? = null
    private var lastContentHeight = 0

    private val windowManager = activity.windowManager

    @SuppressLint("InflateParams")
    private val rootView: View = activity.layoutInflater.inflate(R.layout.modal_viewer_layout, null)
    private var insets: Rect = Rect()

    private var popupWindow: ListPopupWindow? = null

    private val dimView: View = rootView.findViewById(R.id.bv_dim)
    private val bottomSheetContainer: FrameLayout = rootView.findViewById(R.id.bv_bottom_sheet_container)
    private val controlsContainer: FrameLayout = rootView.findViewById(R.id.bv_controls)
    internal val behaviour: BottomSheetBehaviourExt<View>

    var offset: Float = 0f
        private set

    init {
        callback.addContentView(bottomSheetContainer)
        callback.addControlsView(controlsContainer)

        behaviour = BottomSheetBehaviourExt.from(bottomSheetContainer).also {
            it.isHideable = true
            it.state = BottomSheetBehavior.STATE_HIDDEN
        }

        // Top insets always pad both containers. Bottom insets are skipped only while the keyboard
        // is open and FLAG_ALT_FOCUSABLE_IM is set.
        rootView.onApplyWindowInsets { newInsets ->
            insets.set(newInsets)
            controlsContainer.setPaddingTop(newInsets.top)
            bottomSheetContainer.setPaddingTop(newInsets.top)
            if (isKeyboardOnTopEnabled() || !isKeyboardOpen()) {
                bottomSheetContainer.setPaddingBottom(newInsets.bottom)
                controlsContainer.setPaddingBottom(newInsets.bottom)
            }

            if (isKeyboardOpen()) {
                onKeyboardOpened()
            } else {
                onKeyboardClosed()
            }
        }

        // Peek height covers content, extra padding and container paddings, e.g. 600 + 0 + 48 + 24
        // = 672. With the default contentHeight of -1 the peek is just the paddings minus one.
        rootView.doOnLayout {
            val contentHeight = callback.contentHeight() + callback.contentBottomExtraPadding +
                        bottomSheetContainer.paddingBottom + bottomSheetContainer.paddingTop

            // Only a changed height touches the behaviour, so repeated layouts with the same size
            // do nothing.
            if (lastContentHeight != contentHeight) {
                lastContentHeight = contentHeight

                // Stops a running animation so two animators never write peekHeight at once.
                peekAnimator?.cancel()
                // A collapsed sheet shows its peek height, so the change is animated over 100 ms.
                // In other states it is set directly.
                if (behaviour.state != BottomSheetBehavior.STATE_COLLAPSED) {
                    // set peek height
                    behaviour.peekHeight = contentHeight
                } else {
                    // start animator
                    peekAnimator = ValueAnimator
                        .ofInt(behaviour.peekHeight, contentHeight)
                        .setDuration(100)
                        .apply {
                            addUpdateListener { behaviour.peekHeight = it.animatedValue as Int }
                            start()
                        }
                }
            }
        }

        // Detaching also happens when the hidden state removes the window, so onHide follows every
        // hide.
        rootView.addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    callback.onShow()
                }

                override fun onViewDetachedFromWindow(v: View?) {
                    callback.onHide()
                }

            }
        )
        // The root must hold focus for back key events to reach doOnKeyBack.
        rootView.isFocusable = true
        rootView.isFocusableInTouchMode = true
        rootView.requestFocus()

        setUpListeners()
    }

    /**
     * Bottom insets of 100dp or less, such as a navigation bar, count as a closed keyboard.
     */
    private fun isKeyboardOpen(): Boolean = insets.bottom > Screen.dp(100)

    /**
     * Keyboard-on-top means FLAG_ALT_FOCUSABLE_IM is cleared. The cast needs the root already
     * added by show().
     */
    private fun isKeyboardOnTopEnabled(): Boolean =
        (rootView.layoutParams as WindowManager.LayoutParams).flags and FLAG_ALT_FOCUSABLE_IM == 0

    private fun onKeyboardClosed() {
        behaviour.setLocked(callback.shouldLockState())
        rootView.requestFocus()
    }

    private fun onKeyboardOpened() {
        // While detached the lock is left as is.
        if (rootView.isAttachedToWindow) {
            behaviour.setLocked(true)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpListeners() {
        // Back closes the popup first, then collapses an expanded sheet, otherwise hides. The
        // event is always consumed.
        rootView.doOnKeyBack {
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            } else {
                if (isExpanded()) {
                    collapse()
                } else {
                    hide()
                }
            }
            true
        }
        dimView.setOnClickListener {
            hide()
        }

        behaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                this@BottomSheetViewer.offset = slideOffset
                callback.onSlide(slideOffset)
                // Exact comparisons: onExpand and onCollapse fire only when the offset lands
                // exactly on 1 or 0.
                if (slideOffset == 1f) {
                    callback.onExpand()
                }
                if (slideOffset == 0f) {
                    callback.onCollapse()
                }
                // Between collapsed and hidden, alpha follows the offset, e.g. -0.25 gives 0.75.
                // At or above collapsed it stays 1.
                dimView.alpha = if (slideOffset < 0) 1 + slideOffset else 1f
                controlsContainer.alpha = if (slideOffset < 0) 1 + slideOffset else 1f
            }

            override fun onStateChanged(botttomSheet: View, newState: Int) {
                behaviour.setLocked(callback.shouldLockState())
                peekAnimator?.cancel()
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    // Hiding removes the whole window. A later show() adds it again.
                    windowManager.removeView(rootView)
                }
            }
        })
    }

    fun show() {
        windowManager.addView(rootView, callback.getWindowLayoutParams())
        // onShow also comes from the attach listener, so it can arrive twice per show.
        callback.onShow()
        // The sheet starts hidden, so the initial state is applied once the root has been laid
        // out, 50 ms later.
        runOnLayout(rootView, {
            behaviour.state = callback.initialBottomSheetState
        }, 50L)
    }

    fun collapse() {
        // No state change means no slide callback, so the offset is re-sent by hand. expand() does
        // the same with 1.
        if (behaviour.state == BottomSheetBehavior.STATE_COLLAPSED) {
            callback.onSlide(0f)
        } else {
            behaviour.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun expand() {
        if (behaviour.state == BottomSheetBehavior.STATE_EXPANDED) {
            callback.onSlide(1f)
        } else {
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun hide() {
        behaviour.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun isExpanded() = behaviour.state == BottomSheetBehavior.STATE_EXPANDED

    fun updateLockState(overridden: Boolean) {
        // Locked when the keyboard is open and drawn on top, or when the caller forces it.
        behaviour.setLocked(isKeyboardOpen() && isKeyboardOnTopEnabled() || overridden)
    }

    fun notifyWindowInsetsChange() {
        rootView.requestApplyInsets()
    }

    /**
     * Call only after show(): before the root is added its layoutParams are not WindowManager
     * params.
     */
    fun setKeyboardOnTopEnabled(enabled: Boolean) {
        val params = rootView.layoutParams as WindowManager.LayoutParams
        if (enabled) {
            params.flags = params.flags and FLAG_ALT_FOCUSABLE_IM.inv()
        } else {
            params.flags = params.flags or FLAG_ALT_FOCUSABLE_IM
        }
        // Changed flags take effect only through updateViewLayout.
        windowManager.updateViewLayout(rootView, params)
        behaviour.setLocked(isKeyboardOpen())
    }

    fun setWindowBackground(background: Drawable?) {
        dimView.background = background
    }

    interface Callback {
        /**
         * Checked on every bottom sheet state change and after keyboard is closed
         * @return true if dragging of bottom sheet should be locked
         */
        fun shouldLockState(): Boolean = false

        /**
         * Called when bottom sheet is dragged upwards and expanded to the top edge of screen
         */
        fun onExpand() {}

        /**
         * Called when bottom sheet reaches collapsed position
         */
        fun onCollapse() {}

        /**
         * Called when viewer is detached from window
         */
        fun onHide() {}

        /**
         * Called when screen is shown
         */
        fun onShow() {}

        /**
         * Called whenever bottom sheet view is changing position
         * @param offset between -1 and 1
         * where -1 is hidden, 0 is collapsed and 1 is expanded state
         */
        fun onSlide(offset: Float)

        /**
         * Here you can provide custom layout params for bottom sheet
         */
        @SuppressLint("RtlHardCoded")
        fun getWindowLayoutParams(): WindowManager.LayoutParams {
            return WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                FLAG_ALT_FOCUSABLE_IM,
                PixelFormat.RGBA_8888
            ).apply {
                // Showing the panel leaves the keyboard's visibility as it was.
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
            }
        }

        /**
         * @return height for content view in pixels
         * to manage peek height in collapsed state
         */
        fun contentHeight(): Int = -1

        /**
         * Add bottom padding to [contentHeight]
         */
        val contentBottomExtraPadding: Int
            get() = 0

        /**
         * Initial state of bottom sheet when it's just opened
         */
        val initialBottomSheetState
            get() = BottomSheetBehavior.STATE_COLLAPSED

        /**
         * Content it a view for sliding container.
         * Using this callback you can add any view you like like question dialog
         * It will be added to the bottom sheet frame layout
         */
        fun addContentView(parent: ViewGroup) {}

        /**
         * Controls is a view which placed on top of everything and NOT dragged by bottom sheet
         * Using this callback you can add any view you like like navigation
         */
        fun addControlsView(parent: ViewGroup) {}
    }
}
