/*
 * Switches a reply area under a message between three states (hidden, a carousel of suggested
 * replies, and an edit field) and animates between them. initialize must run first: it restores
 * the state name from a Bundle, reads configuration, builds the carousel and editor views inside
 * the container and creates the presenter. bindHeader then sends a message's reply data to that
 * presenter, whose results come back through onSmartReplySelected. That callback ignores results
 * for other message ids, picks a transition from the current state and workMode, fades the
 * container back in and recomputes visibility through onStop. The state field holds a ReplyState
 * object that decides which animator is attached to the title bar and which view takes visibility
 * changes; saveState writes its name back.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.ActionModeCallbacks
import ru.pelraro.ui.TopBarHost
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate as SmartReplyPresenter
import ru.pelraro.ui.fragments.mailbox.ToolbarVisibilityAnimator
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode.BOTH
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode.CAROUSEL_ONLY
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode.EDIT_ONLY_CONST
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.tutorial.addAnimatorListener
import ru.pelraro.ui.fragments.view.AlphaProperty
import ru.pelraro.utils.Locator

class FastReplyPanel : ActionModeCallbacks.ScreenCallbacks, FastReplyEditCallbacks,
        SmartReplyListener.OnSmartReplySelected {

    /**
     * Read from EXTRA_IS_RESTORED in initialize, which saveState always writes as true; while set,
     * the next onSmartReplySelected keeps the typed text and skips leaving edit mode, then clears
     * the flag.
     */
    private var restored = false
    private lateinit var container : View

    private lateinit var factory: TopBarHost
    private lateinit var carouselView: FastReplyController
    private lateinit var fastEditReplyView: FastReplyEditor
    private lateinit var fastReplyStateListener : FastReplyStateListener

    private lateinit var carouselAnimation: ToolbarVisibilityAnimator
    private lateinit var editFieldAnimation: ToolbarVisibilityAnimator

    private lateinit var fastReplyConfig: FastReplyConfig
    private lateinit var presenter: SmartReplyListener

    private lateinit var smartReplyActionDelegate: SmartReplyPresenter<*>
    private lateinit var analytic: FastReplyAnalytics
    private lateinit var state: ReplyState

    /**
     * Id of the bound message: bindHeader ignores a repeat bind of the same id, and
     * onSmartReplySelected drops results for any other id, including every result arriving before
     * the first bind.
     */
    private var mailMessageId: String? = null
    /**
     * Also decides the default state in restoreState and whether the carousel shows a fade, so
     * initialize sets it before either is used.
     */
    private var workMode = BOTH
    private var anchorOffset = 0
    /**
     * Created lazily because container exists only after initialize; bindHeader starts it to dim
     * the container, and onSmartReplySelected reverses it back to full opacity.
     */
    private var containerAnimator: ValueAnimator? = null
    private var initialized = false
    private var enabled = false

    /**
     * The argument is not used; visibility is recomputed by onStop from enabled, the carousel's
     * replies and workMode.
     */
    override fun setVisibleState(visible: Boolean) {
        onStop()
    }

    /**
     * animateToEdit does not change state, so this assignment and restoreState are the only places
     * that enter EditState.
     */
    override fun onEditStarted() {
        analytic.onToggleToEdit()
        animateToEdit()
        state = EditState()
    }

    override fun isReady() = enabled

    override fun onEditFinished() {
        fastEditReplyView.clearInput()
    }

    override fun onEditCancelled() {
        factory.titleBar?.removeAnimator(editFieldAnimation)
    }

    /**
     * Delegates to the current state's onExit, which re-attaches that state's animator to the
     * title bar; HiddenState does nothing.
     */
    override fun reloadData() = state.onExit()

    override fun onEditResumed() {
        factory.titleBar?.addAnimator(editFieldAnimation)
    }

    /**
     * Example: HiddenState with workMode BOTH animates to the carousel; EditState with BOTH and no
     * restore goes to the carousel through applyReplyMode, while EditState with CAROUSEL_ONLY goes
     * to hidden.
     */
    override fun onSmartReplySelected(msgId: String, msgSmartReplyInfo: SmartReplyInfo, sender: String) {
        if (mailMessageId != msgId) {
            return
        }

        // Captured before restored is cleared below, so both checks see the value from initialize.
        val isStateRestored = restored
        if (!isStateRestored) {
            onEditFinished()
        }

        when {
            state is HiddenState && (workMode == BOTH || workMode == CAROUSEL_ONLY) -> animateToCarousel()
            state is EditState && workMode != EDIT_ONLY_CONST && !isStateRestored -> applyReplyMode()
        }

        restored = false
        getContainerAnimator()?.reverse()

        smartReplyActionDelegate.setSmartReplyFlags(msgSmartReplyInfo.isStage, msgSmartReplyInfo.isDefault)
        analytic.updateModes(msgSmartReplyInfo.isStage, msgSmartReplyInfo.isDefault)
        smartReplyActionDelegate.setProfile(sender)
        carouselView.updateReplies(msgSmartReplyInfo)
        // Runs last so the visibility decision sees the replies just given to the carousel.
        onStop()
    }

    override fun setEditText(reply: String) {
        fastEditReplyView.setReplyText(reply)
    }

    override fun onStart() {
        // Nothing
    }

    override fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    override fun bindView(view: View) {
        // Nothing
    }

    /**
     * onMenuShown snaps both animators to the state's layout before visibility is applied to that
     * state's view; HiddenState ignores the visibility.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        state.onMenuShown()
        state.applyVisibility(if (menuVisible) View.VISIBLE else View.INVISIBLE)
    }

    override fun onPause() {
        // Do nothing
    }

    fun isInitialized() = initialized

    fun onStateHide() {
        state.onEnter()
    }

    /**
     * Order matters: workMode is set before restoreState and createCarousel read it, analytic and
     * fastReplyConfig exist before both views are built, and the presenter is created last because
     * it receives this panel.
     */
    fun initialize(initStateBundle: Bundle,
                   container : ViewGroup,
                   context: Context,
                   factory: TopBarHost,
                   fastReplyStateListener: FastReplyStateListener,
                   workMode: FastReplyMode,
                   withToggle: Boolean,
                   withAnalytics: Boolean,
                   presenterFactory: ScreenComponentFactory) {
        this.workMode = workMode
        this.container = container
        // Stops the container from taking system window insets as padding.
        this.container.fitsSystemWindows = false
        restoreState(initStateBundle)
        restored = initStateBundle.getBoolean(EXTRA_IS_RESTORED, false)
        fastReplyConfig = Locator.from(context)
                .locate(ConfigurationRepository::class.java)
                .configuration
                .fastReplyConfig
        this.factory = factory
        this.fastReplyStateListener = fastReplyStateListener
        anchorOffset = BaseSettingsActivity.getAnchorOffset(context)
        analytic = FastReplyAnalyticsRouter(context, isEditMode = false, isCarouselMode = false, threadMode = withAnalytics)
        createCarousel(withToggle)
        createEditReplyView()
        presenter = presenterFactory.createFastReplyPresenter(this)
        initialized = true
    }

    fun isEditState() = state is EditState

    /**
     * The flag written here makes the next initialize treat its bundle as a restore.
     */
    fun saveState(bundle: Bundle) {
        bundle.putString(EXTRA_FAST_REPLY_STATE, state.stateName)
        bundle.putBoolean(EXTRA_IS_RESTORED, true)
    }

    /**
     * Guarded because carouselView is lateinit until initialize. Example: enabled with no replies
     * and BOTH gives INVISIBLE; EDIT_ONLY_CONST gives VISIBLE even without replies.
     */
    override fun onStop() {
        if (initialized) {
            setMenuVisibility(enabled && (carouselView.hasReplies() || workMode == EDIT_ONLY_CONST))
        }
    }

    /**
     * The same-id check avoids restarting the fade and asking the presenter again for a message
     * already bound. The delegate is assigned to both views before the presenter request, and
     * onSmartReplySelected reads it too.
     */
    fun bindHeader(headerInfo: HeaderInfo, sender: String?, delegate: SmartReplyPresenter<*>) {
        if (mailMessageId == headerInfo.mailMessageId) {
            return
        }

        getContainerAnimator()?.start()
        mailMessageId = headerInfo.mailMessageId
        smartReplyActionDelegate = delegate
        fastEditReplyView.smartReplyActionDelegate = smartReplyActionDelegate
        carouselView.smartReplyActionDelegate = smartReplyActionDelegate
        presenter.onReplyAction(ReplyContainer(headerInfo.mailMessageId, headerInfo.to.orEmpty(), headerInfo.cc), sender)
        fastEditReplyView.updateHint(headerInfo)
    }

    private fun createCarousel(withToggle: Boolean) {
        // The carousel gets no fade when it is the only mode.
        carouselView = FastReplyController(
                view = this,
                analytic = analytic,
                showFade = workMode != CAROUSEL_ONLY,
                toggleEnabled = withToggle,
                fastReplyConfig = fastReplyConfig)
        carouselAnimation = ToolbarVisibilityAnimator(carouselView.bindCarousel(container))
    }

    private fun createEditReplyView() {
        // The editor calls this lambda to leave edit mode, using the same condition as
        // onSmartReplySelected.
        fastEditReplyView = FastReplyEditor(this, analytic, fastReplyConfig) {
            if (state is EditState && workMode != EDIT_ONLY_CONST) {
                applyReplyMode()
            }
        }
        editFieldAnimation = ToolbarVisibilityAnimator(fastEditReplyView.createView(container))
    }

    /**
     * Names come from ReplyState.stateName. A missing key falls back by mode (EDIT_ONLY_CONST
     * gives "edit", others "hidden"), and any unknown name gives HiddenState.
     */
    private fun restoreState(bundle: Bundle) {
        val defaultStateName = when (workMode) {
            EDIT_ONLY_CONST -> "edit"
            else -> "hidden"
        }
        when (bundle.getSerializable(EXTRA_FAST_REPLY_STATE) as? String ?: defaultStateName) {
            "edit" -> {
                this.state = EditState()
            }
            "carousel" -> {
                this.state = CarouselState()
            }
            else -> {
                this.state = HiddenState()
            }
        }
    }

    private fun getContainerAnimator(): ValueAnimator? {
        if (containerAnimator == null) {
            containerAnimator = AnimationHelper.createFadeAnimator(container)
        }

        return containerAnimator
    }

    /**
     * Callers exclude EDIT_ONLY_CONST, so any mode other than BOTH closes the editor and hides the
     * panel instead of showing the carousel.
     */
    private fun applyReplyMode() {
        if (workMode == BOTH) {
            analytic.onToggleToCarousel()
            animateToCarousel()
        } else {
            analytic.onCloseEdit()
            animateToHidden()
        }
    }

    /**
     * Shows the carousel and hides the edit field in one AnimatorSet, moving the title bar
     * registration from the edit animator to the carousel animator. The listener hears shown =
     * false here; shown = true comes only from CarouselState.onMenuShown.
     */
    private fun animateToCarousel() {
        val hideAnimator = AnimatorSet()
        fastReplyStateListener.onCarouselToggled(shown = false)
        hideAnimator.playTogether(AnimationHelper.withShowListeners(carouselAnimation.createShowAnimator(anchorOffset),
                carouselView.carouselView),
                AnimationHelper.withHideListeners(editFieldAnimation.createHideAnimator(anchorOffset),
                        fastEditReplyView.editView))
        factory.titleBar.let { toolbar ->
            toolbar?.removeAnimator(editFieldAnimation)
            toolbar?.addAnimator(carouselAnimation)
        }
        hideAnimator.start()
        state = CarouselState()
    }

    /**
     * Input focus is requested only when the show animation ends, once the edit view is visible
     * and clickable; the caller sets EditState.
     */
    private fun animateToEdit() {
        val hideAnimator = AnimatorSet()
        fastReplyStateListener.onEditToggled(shown = false)
        val showAnimator: Animator = AnimationHelper.withEndListener(AnimationHelper.withShowListeners(editFieldAnimation.createShowAnimator(anchorOffset),
                fastEditReplyView.editView)) {
            fastEditReplyView.focusInput()
        }
        val hideCarouselAnimator: Animator = AnimationHelper.withHideListeners(carouselAnimation.createHideAnimator(anchorOffset),
                carouselView.carouselView)
        hideAnimator.playTogether(showAnimator, hideCarouselAnimator)
        factory.titleBar.let { toolbar ->
            toolbar?.removeAnimator(carouselAnimation)
            toolbar?.addAnimator(editFieldAnimation)
        }
        hideAnimator.start()
    }

    /**
     * Only the edit field is animated out; the carousel is left as it is.
     */
    private fun animateToHidden() {
        val hideAnimator = AnimatorSet()
        fastReplyStateListener.onCarouselToggled(shown = false)
        hideAnimator.playTogether(AnimationHelper.withHideListeners(editFieldAnimation.createHideAnimator(anchorOffset),
                fastEditReplyView.editView))
        factory.titleBar.let { toolbar -> toolbar?.removeAnimator(editFieldAnimation) }
        hideAnimator.start()
        state = HiddenState()
    }

    /**
     * stateName is what saveState stores and restoreState parses, so it must match the strings
     * matched there.
     */
    abstract class ReplyState(val stateName: String) {
        abstract fun onEnter()
        abstract fun applyVisibility(visibility: Int)
        abstract fun onExit()
        abstract fun onMenuShown()
    }

    /**
     * onEnter detaches the carousel animator from the title bar and onExit re-attaches it;
     * EditState does the same with the edit animator.
     */
    inner class CarouselState: ReplyState("carousel") {
        override fun onEnter() {
            factory.titleBar?.removeAnimator(carouselAnimation)
        }

        override fun applyVisibility(visibility: Int) {
            carouselView.carouselView.visibility = visibility
        }

        override fun onExit() {
            factory.titleBar?.addAnimator(carouselAnimation)
        }

        override fun onMenuShown() {
            fastReplyStateListener.onCarouselToggled(shown = true)
            carouselAnimation.showInstantly()
            editFieldAnimation.hideInstantly()
        }
    }

    /**
     * Owns no view, so it only forces both animators hidden when the menu is shown.
     */
    inner class HiddenState: ReplyState("hidden") {
        override fun onEnter() {
            // do nothing
        }

        override fun applyVisibility(visibility: Int) {
            // do nothing
        }

        override fun onExit() {
            // do nothing
        }

        override fun onMenuShown() {
            carouselAnimation.hideInstantly()
            editFieldAnimation.hideInstantly()
        }
    }

    inner class EditState : ReplyState("edit") {
        override fun onEnter() {
            factory.titleBar?.removeAnimator(editFieldAnimation)
        }

        override fun applyVisibility(visibility: Int) {
            fastEditReplyView.editView.visibility = visibility
        }

        override fun onExit() {
            factory.titleBar?.addAnimator(editFieldAnimation)
        }

        override fun onMenuShown() {
            fastReplyStateListener.onEditToggled(shown = true)
            editFieldAnimation.showInstantly()
            carouselAnimation.hideInstantly()
        }
    }

    /**
     * Told shown = false when a transition animation starts and shown = true when the menu is
     * shown in carousel or edit state.
     */
    interface FastReplyStateListener {
        fun onEditToggled(shown: Boolean)
        fun onCarouselToggled(shown: Boolean)
    }

    private object AnimationHelper {

        /**
         * Adds listeners to the given animator and returns it. Clicks are blocked from the start,
         * and the view becomes INVISIBLE, keeping its layout space, once the animation ends.
         */
        fun withHideListeners(animator: Animator, view: View): Animator {
            return animator.apply {
                withStartListener(this) {
                    view.isClickable = false
                }
                withEndListener(this) {
                    view.visibility = View.INVISIBLE
                }
            }
        }

        /**
         * The view is made visible at the start but accepts clicks only after the animation ends,
         * so taps during the slide are ignored.
         */
        fun withShowListeners(animator: Animator, view: View): Animator {
            return animator.apply {
                withStartListener(this) {
                    view.visibility = View.VISIBLE
                    view.isClickable = false
                }
                withEndListener(this) {
                    view.isClickable = true
                }
            }
        }

        /**
         * Returns the same animator so the helpers can be nested, as in animateToEdit.
         */
        fun withEndListener(animator: Animator, listener: (Animator) -> Unit): Animator {
            return animator.apply {
                this.addAnimatorListener(listener)
            }
        }

        fun withStartListener(animator: Animator, listener: (Animator) -> Unit): Animator {
            return animator.apply {
                this.addAnimatorListener(onStart = listener)
            }
        }

        fun createFadeAnimator(view: View): ObjectAnimator {
            return createBackgroundFadeAnimator(view)
        }

        /**
         * Animates alpha from 1 to the resource percent over 100 ms at a linear rate; for example,
         * a resource value of 40 ends at alpha 0.4.
         */
        private fun createBackgroundFadeAnimator(view: View): ObjectAnimator {
            val resources = view.context.resources
            val transparencyPercent = resources.getInteger(R.integer.fast_reply_background_transparency_percent).toFloat()
            return ObjectAnimator.ofFloat(view, AlphaProperty(), 1f, transparencyPercent / 100).apply {
                interpolator = LinearInterpolator()
                duration = 100L
            }
        }
    }

    companion object {
        /**
         * Bundle keys shared by saveState, restoreState and initialize.
         */
        private const val EXTRA_FAST_REPLY_STATE = "extra_fast_reply_state"
        private const val EXTRA_IS_RESTORED = "extra_is_restored"
    }
}
