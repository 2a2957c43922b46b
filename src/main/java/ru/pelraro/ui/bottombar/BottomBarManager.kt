/*
 * Inflates the bottom bar layout into a root view and exposes slots for left, middle and right
 * content plus swipe rules on the inner coordinator. Animation progress and shown or hidden events
 * from BottomBarController are fanned out to every registered BottomBarListener through two
 * private adapter objects. Show and hide calls pass straight to the controller.
 */
package ru.pelraro.ui.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.pelraro.ui.R
import ru.pelraro.ui.bottombar.BottomBarListener as BottomBarStateListener
import ru.pelraro.ui.swipe.AlwaysValid
import ru.pelraro.ui.swipe.SwipeCallback
import ru.pelraro.ui.swipe.Validatable

class BottomBarManager(rootView: ViewGroup) : Visibility {
    interface BottomBarListener {
        fun onShown()
        fun onHidden()
        fun onSlide(progress: Float, animationType: AnimationType)
    }

    /**
     * Listeners are kept in order and duplicates are allowed; one added twice receives each event
     * twice, and removeListener drops one copy.
     */
    private val listeners = mutableListOf<BottomBarListener>()
    private val inflater: LayoutInflater = LayoutInflater.from(rootView.context)
    private val slideListener = object : AnimationProgressListener {
        override fun onAnimationProgress(progress: Float, animationType: AnimationType) {
            listeners.forEach { listener ->
                listener.onSlide(progress, animationType)
            }
        }
    }

    private val stateListener = object : BottomBarStateListener {
        override fun onShown() {
            listeners.forEach { listener ->
                listener.onShown()
            }
        }

        override fun onHidden() {
            listeners.forEach { listener ->
                listener.onHidden()
            }
        }
    }

    /**
     * With a non-null root, inflate attaches the layout and returns the root itself, so this is
     * rootView and the lookups below search all of it.
     */
    val bottomBarView: View = inflater.inflate(R.layout.bottom_bar, rootView)
    private val bottomBarContainer: View = bottomBarView.findViewById(R.id.bottom_app_bar_container)
    private val swipeableCoordinator = bottomBarContainer.findViewById<ViewGroup>(R.id.coordinator_bottom_app_bar) as SwipeableCoordinatorLayout
    private val middleLayout: ViewGroup = bottomBarContainer.findViewById(R.id.bottom_bar_middle)
    private val leftContainer: ViewGroup = swipeableCoordinator.findViewById(R.id.bottom_bar_left)
    private val rightLayout: ViewGroup = swipeableCoordinator.findViewById(R.id.bottom_bar_right)
    /**
     * Must stay after slideListener and stateListener; properties initialize top to bottom, and
     * moving it above them would pass nulls to the controller.
     */
    private val controller = BottomBarController(bottomBarContainer, slideListener, stateListener)

    fun setLeftView(view: View) = leftContainer.replaceChild(view)
    fun setMiddleView(view: View) {
        // Taps and long presses on the whole middle area are forwarded to the supplied view, so it
        // reacts even when touched outside its bounds.
        middleLayout.setOnClickListener { view.performClick() }
        middleLayout.setOnLongClickListener { view.performLongClick() }
        middleLayout.replaceChild(view)
    }

    fun inflateRight(layoutRes: Int): View = rightLayout.inflateInto(layoutRes)
    private fun ViewGroup.replaceChild(view: View) {
        removeAllViews()
        addView(view)
    }

    /**
     * Returns the container, not the inflated child, because inflate with a parent returns that
     * parent.
     */
    private fun ViewGroup.inflateInto(layoutRes: Int): View {
        removeAllViews()
        return inflater.inflate(layoutRes, this)
    }

    val middleContainer: View
        get() = middleLayout

    val rightContainer: View
        get() = rightLayout

    /**
     * The lambda configures a fresh SwipeCallback wrapping the validator before it is registered.
     */
    fun addSwipeRule(validator: Validatable = AlwaysValid.INSTANCE, swipe: (SwipeCallback) -> Unit) =
        swipeableCoordinator.addSwipeCallback(SwipeCallback(validator).apply(swipe))

    fun removeSwipeRule(validator: Validatable, swipe: (SwipeCallback) -> Unit) =
        swipeableCoordinator.removeSwipeCallback(SwipeCallback(validator).apply(swipe))

    fun addListener(listener: BottomBarListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: BottomBarListener) {
        listeners.remove(listener)
    }

    fun clearLeftContainer() {
        leftContainer.removeAllViews()
    }

    override fun show() {
        controller.show()
    }

    override fun hide() {
        controller.hide()
    }
}
