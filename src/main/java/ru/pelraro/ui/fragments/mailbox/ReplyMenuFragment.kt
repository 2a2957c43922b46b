/*
 * A floating reply menu with three buttons: a main button that is reply-all or reply-to-sender,
 * forward, and a mini reply-to-sender button. On expand or collapse, FabAnimators fades the
 * backgrounds of the host's anchor view and the fast-reply view. After the menu's own animation
 * time, a posted callback runs updateActions, which sets button visibility and enabled state.
 * MenuYAnimation is registered with the activity's title bar in reloadData and removed in onStop,
 * so the menu slides with the toolbar. FastReplyListener shows or hides the menu as the fast-reply
 * carousel and editor toggle. onCreateView must build the views before the other members touch the
 * nullable button and menu fields.
 */
package ru.pelraro.ui.fragments.mailbox

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.getbase.floatingactionbutton.FloatingActionButton
import com.getbase.floatingactionbutton.FloatingActionsMenu
import com.my.mail.R
import ru.pelraro.ui.ScreenCallbacks
import ru.pelraro.ui.TopBarHost
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPanel.FastReplyStateListener
import ru.pelraro.ui.fragments.tutorial.doOnEnd
import ru.pelraro.ui.fragments.tutorial.doOnStart
import ru.pelraro.ui.fragments.view.FabBackgroundTransparencyProperty
import ru.pelraro.uikit.utils.FontLoader
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.uikit.view.Fonts
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.toolbar.animation.ToolBarAnimator

@LogConfig(logLevel = Level.D,
        logTag = "ReplyMenuFragment")
open class ReplyMenuFragment : FastReplyMenuFragment(), FloatingActionsMenu.OnFloatingActionsMenuUpdateListener, ScreenCallbacks {

    companion object {
        /**
         * Pixel margin that MenuYAnimation adds to the main button's height to get the hidden
         * position.
         */
        private val MARGIN_TOP_BAR_MENU = R.dimen.reply_menu_margin

        private val LABEL_COLOR = R.color.btn_primary_ripple

        /**
         * Duration in milliseconds for the slide animators that FastReplyListener starts.
         */
        private const val ANIMATION_DURATION = 200

        /** The menu's own expand and collapse animation (the library's 300 ms). */
        private const val MENU_ANIMATION_DURATION = 300L

        private val log: Log = Log.getLog(ReplyMenuFragment::class.java)
    }

    override val mode: BaseReplyMenuFragment.Mode
        get() = BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON

    /**
     * Created lazily by getOrCreateMenuAction. It is set to null in onStop, so the next reloadData
     * registers a new instance.
     */
    private var menuAction: MenuYAnimation? = null
    private val animators = FabAnimators()
    /**
     * Mirrors setEnabled. updateActions uses it to disable the main button and to collapse an
     * expanded menu.
     */
    private var enabled = true
    /**
     * Set through setVisibleState. Together with hasReplyAllAction it decides whether the mini
     * reply-to-sender button is shown.
     */
    private var replyAllEnabled = true

    var menuLayout: RelativeLayout? = null
        private set

    var floatingMenu: FloatingActionsMenu? = null
        private set

    var mainButton: ReplyAllButton? = null
        private set

    var replyButton: FloatingActionButton? = null
        private set

    var forwardButton: FloatingActionButton? = null
        private set

    private val fastReplyListener = FastReplyListener()

    /**
     * The background fades start at once. The refresh waits MENU_ANIMATION_DURATION on the menu
     * view's queue. If floatingMenu is null, the fades still run but no refresh is posted.
     */
    override fun onMenuExpanded() {
        log.d("onMenuExpandStarted()")
        animators.startAnimations()
        floatingMenu?.postDelayed({ onMenuExpandEnded() }, MENU_ANIMATION_DURATION)
    }

    override fun onMenuCollapsed() {
        log.d("onMenuCollapseStarted()")
        animators.reverseAnimations()
        floatingMenu?.postDelayed({ onMenuCollapseEnded() }, MENU_ANIMATION_DURATION)
    }

    private fun onMenuExpandEnded() {
        log.d("onMenuExpandEnded()")
        updateActions()
        log.d("onMenuExpandEnded() mForwardActionButton.getAlpha() = " + forwardButton!!.alpha)
    }

    private fun onMenuCollapseEnded() {
        log.d("onMenuCollapseEnded()")
        updateActions()
        log.d("onMenuCollapseEnded() mForwardActionButton.getAlpha() = " + forwardButton!!.alpha)
    }

    protected open fun hasReplyAllAction(): Boolean {
        return true
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        this.enabled = enabled
    }

    /**
     * Only the main button is hidden here; the other buttons keep their visibility.
     */
    override fun setMenuVisibility(visible: Boolean) {
        super.setMenuVisibility(visible)
        if (mainButton != null) {
            mainButton!!.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent. The root's layout parameters are not resolved here, and the
        // returned view is attached by the fragment manager.
        menuLayout = inflater.inflate(R.layout.reply_menu_fragment, null) as RelativeLayout
        initViews()
        // Runs updateActions once the menu has settled collapsed after creation, because the menu
        // may not be ready during this call.
        floatingMenu?.postDelayed({ onMenuCollapseEnded() }, MENU_ANIMATION_DURATION)
        return menuLayout
    }

    private fun initViews() {
        val context = activity

        // The button order passed to addButton decides their order in the menu's stack.
        mainButton = ReplyAllButton(context!!)
        replyButton = ReplyToSenderButton(context)
        forwardButton = ForwardButton(context)
        floatingMenu = menuLayout!!.findViewById<View>(R.id.floating_menu) as FloatingActionsMenu?
        if (floatingMenu != null) {
            floatingMenu!!.setOnFloatingActionsMenuUpdateListener(this)
            floatingMenu!!.addButton(mainButton)
            floatingMenu!!.addButton(forwardButton)
            floatingMenu!!.addButton(replyButton)
            // The menu does not restore its expanded flag from saved view state, so it is built
            // collapsed after recreation.
            floatingMenu!!.isSaveEnabled = false
        }
        applyLabelFont(mainButton!!, Fonts.FONT_ROBOTO_MEDIUM)
        applyLabelFont(forwardButton!!, Fonts.FONT_ROBOTO_MEDIUM)
        applyLabelFont(replyButton!!, Fonts.FONT_ROBOTO_MEDIUM)
    }

    private fun applyLabelFont(floatingActionButton: FloatingActionButton, font: Fonts) {
        // The label TextView is stored as a keyed tag on the button. If no label has been
        // attached, the font step is skipped.
        val labelView = floatingActionButton.getTag(R.id.fab_label) as? TextView ?: return
        val filename = "fonts/" + FontTextView.fontFileNameOf(font)
        val typeface = FontLoader.load(activity, filename)
        labelView.typeface = typeface
    }

    override fun onResume() {
        super.onResume()
        updateActions()
        reloadData()
    }

    override fun updateActions() {
        super.updateActions()
        // Runs only while attached and after the menu exists; the y() check on the menu gates the
        // rest as well, unless the fragment is disabled.
        if (isAdded && floatingMenu != null && (!floatingMenu!!.isExpanded || !enabled)) {
            log.d("updateActions() hasReplyAllAction() = " + hasReplyAllAction())
            // The mini reply-to-sender button is shown only when the main button acts as reply-all
            // and setVisibleState allowed it. Otherwise it would duplicate the main action.
            replyButton?.visibility = if (hasReplyAllAction() && isReplyAllEnabled()) View.VISIBLE else View.GONE
            if (mainButton != null) {
                mainButton!!.refreshContent()
                // When disabled while expanded, the menu is collapsed before the main button is
                // disabled. That collapse triggers onMenuCollapsed and a later refresh.
                if (!enabled && floatingMenu!!.isExpanded) {
                    log.d("updateActions() getFloatingMenu().collapse()")
                    floatingMenu!!.collapse()
                }
                mainButton!!.isEnabled = enabled
            }
        }
    }

    override fun reloadData() {
        super.reloadData()
        // Works only for activities that implement TopBarHost and have a title bar. The cached
        // menuAction is what gets added, so repeated calls pass the same instance.
        val topBarHost = activity as? TopBarHost
        if (topBarHost != null && isAdded) {
            topBarHost.titleBar?.let { titleBar ->
                getOrCreateMenuAction()?.let { titleBar.addAnimator(it) }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // getOrCreateMenuAction returns the cached instance, so the object removed here is the one
        // added in reloadData.
        if (getOrCreateMenuAction() != null) {
            (activity as TopBarHost?)!!.titleBar.removeAnimator(getOrCreateMenuAction())
            menuAction = null
        }
    }

    override fun collapseMenu() {
        super.collapseMenu()
        floatingMenu?.collapse()
    }

    override fun bindView(view: View) {
    }

    /**
     * Needs resources, so it must be called while the fragment is attached.
     */
    private fun getOrCreateMenuAction(): MenuYAnimation? {
        if (menuAction == null) {
            menuAction = MenuYAnimation(resources)
        }
        return menuAction
    }

    /**
     * The anchor comes from replyMenuHost and is the target of the menu background fade.
     */
    private fun getReplyViewFromPresenter(): View {
        return replyMenuHost.getAnchorView()!!
    }

    private fun isReplyAllEnabled(): Boolean {
        return replyAllEnabled
    }

    /**
     * Takes effect on the next updateActions, for example after the menu collapses or on resume.
     */
    override fun setVisibleState(visibleState: Boolean) {
        replyAllEnabled = visibleState
    }

    /**
     * Reports readiness only while the menu is expanded.
     */
    override fun isReady(): Boolean {
        return floatingMenu!!.isExpanded
    }

    protected override fun createFastReplyConfig(): FastReplyStateListener {
        return fastReplyListener
    }

    @LogConfig(logLevel = Level.D,
            logTag = "FloatingMenuAction")
    /**
     * Slides floatingMenu vertically between startY, which is 0, and targetY. The hide animator
     * collapses the menu before building its animation. Example: a 16 px margin, a 56 px main
     * button and a layout translationY of 0 give targetY = 72 and scrollDistance = 72.
     */
    inner class MenuYAnimation(res: Resources) : ToolBarAnimator.AnimationFactory {
        private val margin: Int = res.getDimensionPixelSize(MARGIN_TOP_BAR_MENU)
        override fun createShowAnimator(duration: Int): Animator {
            return ToolBarAnimator.getYAnimator(floatingMenu!!,
                    startY,
                    scrollDistance,
                    duration.toFloat())
        }

        override fun createHideAnimator(duration: Int): Animator {
            floatingMenu!!.collapse()
            return ToolBarAnimator.getYAnimator(floatingMenu!!,
                    targetY,
                    scrollDistance,
                    duration.toFloat())
        }

        private val startY: Float = 0.toFloat()
            private get() = field

        private val targetY: Float
            /**
             * Computed on every read, so it follows the current button height and layout
             * translation. The main button must already be measured, otherwise its height is 0.
             */
            private get() = margin.toFloat() + mainButton!!.height - menuLayout!!.translationY

        private val scrollDistance: Float
            private get() = Math.abs(targetY - startY)
    }

    /**
     * Base for all three buttons. It sets the shared colours and label colour, and collapses the
     * menu on click. Each subclass calls super.onClick first, so the menu collapses before the
     * host callback runs.
     */
    open inner class MenuActionButton(context: Context) : FloatingActionButton(context), View.OnClickListener {

        init {
            setColorNormalResId(R.color.bg_fab)
            setColorDisabledResId(R.color.bg_fab)
            setColorPressedResId(R.color.state_pressed)
            (getTag(R.id.fab_label) as? TextView)?.setTextColor(ContextCompat.getColor(getContext(), LABEL_COLOR))
            setOnClickListener(this)
        }

        override fun onClick(v: View) {
            val menu = floatingMenu
            menu?.collapse()
        }
    }

    inner class ReplyAllButton(context: Context) : MenuActionButton(context) {
        init {
            refreshContent()
        }

        /**
         * Called from init and from updateActions, so a subclass that changes hasReplyAllAction
         * updates the title, tag and icon together.
         */
        fun refreshContent() {
            val hasReplyAll = hasReplyAllAction()
            val titleResId = if (hasReplyAll) R.string.mailbox_reply_all_to_all else R.string.mailbox_reply_all_to_sender
            setTitle(getString(titleResId))
            // Sets the view's plain tag. The label is stored under the separate fab_label key, so
            // applyLabelFont still finds it.
            tag = if (hasReplyAll) getString(R.string.tag_reply_to_all) else getString(R.string.tag_reply_to_sender)
            val resId = if (hasReplyAll) R.drawable.ic_action_reply_all else R.drawable.ic_action_reply
            val drawable = context.getDrawable(resId)!!
            setIconDrawable(drawable)
        }

        /**
         * With reply-all available the click reports onReplyAllClicked; without it the button acts as
         * reply-to-sender and reports onReplyToSenderClicked.
         */
        override fun onClick(v: View) {
            log.d("MainActionButton.onClick")
            super.onClick(v)
            if (hasReplyAllAction()) {
                replyMenuHost.onReplyAllClicked()
            } else {
                replyMenuHost.onReplyToSenderClicked()
            }
        }
    }

    inner class ReplyToSenderButton(context: Context) : MenuActionButton(context) {
        init {
            setTitle(getString(R.string.mailbox_reply_all_to_sender))
            tag = getString(R.string.tag_reply_to_sender)
            val drawable = context.getDrawable(R.drawable.ic_action_reply_small)!!
            setIconDrawable(drawable)
            // The secondary actions use the mini size; the main button keeps the default size.
            setSize(FloatingActionButton.SIZE_MINI)
        }

        override fun onClick(v: View) {
            log.d("ReplyActionButton.onClick()")
            super.onClick(v)
            replyMenuHost.onReplyToSenderClicked()
        }
    }

    inner class ForwardButton(context: Context) : MenuActionButton(context) {
        init {
            setTitle(getString(R.string.mailbox_mailmessage_action_move_forvard))
            tag = getString(R.string.tag_forward)
            val drawable = context.getDrawable(R.drawable.ic_action_forward_small)!!
            setIconDrawable(drawable)
            setSize(FloatingActionButton.SIZE_MINI)
        }

        override fun onClick(v: View) {
            log.d("ForwardActionButton.onClick")
            super.onClick(v)
            replyMenuHost.onForwardClicked()
        }
    }

    /**
     * The carousel opening shows the menu at once, and its closing slides the menu in and makes it
     * visible when the slide starts. The editor opening hides the menu at once, and its closing
     * runs the hide slide, which collapses the menu and makes it GONE at the end.
     */
    inner class FastReplyListener : FastReplyStateListener {
        override fun onCarouselToggled(visible: Boolean) {
            if (visible) {
                floatingMenu?.visibility = View.VISIBLE
            } else {
                getOrCreateMenuAction()?.createShowAnimator(ANIMATION_DURATION)?.apply {
                    doOnStart { floatingMenu?.visibility = View.VISIBLE }
                }?.start()
            }
        }

        override fun onEditToggled(visible: Boolean) {
            if (visible) {
                floatingMenu?.visibility = View.GONE
            } else {
                getOrCreateMenuAction()?.createHideAnimator(ANIMATION_DURATION)?.apply {
                    doOnEnd { floatingMenu?.visibility = View.GONE }
                }?.start()
            }
        }

    }


    /**
     * Holds one background-transparency animator for the anchor view and one for the fast-reply
     * view. Each is created on first use and re-targeted before every run.
     */
    private inner class FabAnimators {

        private var menuAnimator: ObjectAnimator? = null
        private var fastReplyAnimator: ObjectAnimator? = null

        private fun createAnimator(v: View): ObjectAnimator {
            val context = v.context
            // A percent value, for example 40, animates the background from 1 to 0.4 over 100 ms.
            val density = context.resources.getInteger(R.integer.fab_background_transparency_percent).toFloat()
            val animator = ObjectAnimator.ofFloat(v, FabBackgroundTransparencyProperty(), 1f, density / 100)
            animator.interpolator = LinearInterpolator()
            animator.duration = 100
            return animator
        }

        private fun findFastReplyView(): View = menuLayout?.findViewById<View>(R.id.fast_reply)!!

        fun getFastReplyAnimator(): ObjectAnimator? {
            if (fastReplyAnimator == null) {
                fastReplyAnimator = createAnimator(findFastReplyView())
            }
            return fastReplyAnimator
        }

        fun getMenuAnimator(): ObjectAnimator? {
            if (menuAnimator == null) {
                menuAnimator = createAnimator(getReplyViewFromPresenter())
            }
            return menuAnimator
        }

        fun reverseAnimations() {
            // Re-targeting before reverse keeps the fade on the current views if the anchor or
            // layout was recreated. reverse then plays from the reduced value back to 1.
            getMenuAnimator()?.target = getReplyViewFromPresenter()
            getFastReplyAnimator()?.target = findFastReplyView()
            getMenuAnimator()?.reverse()
            getFastReplyAnimator()?.reverse()
        }

        fun startAnimations() {
            // Both animators start together, and each fades from 1 down to its configured
            // percentage.
            getMenuAnimator()?.target = getReplyViewFromPresenter()
            getFastReplyAnimator()?.target = findFastReplyView()
            getMenuAnimator()?.start()
            getFastReplyAnimator()?.start()
        }
    }

}
