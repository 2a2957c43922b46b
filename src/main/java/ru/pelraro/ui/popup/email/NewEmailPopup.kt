/*
 * Shows a code-built popup that lists contacts, optional quick actions and a write-email button,
 * and forwards clicks, outside and anchor touches and back presses to a presenter made by the
 * factory. The presenter drives it through showContacts, which builds and shows the popup only
 * while it is hidden, and showActions, which rebuilds the inner list of a popup already on screen
 * and repositions it once the new content is measured. showActions and onPopupLaidOut reach their
 * targets by fixed child indexes under contentView, so changing the view nesting changes what they
 * find. Visibility is written into a Bundle under a class-derived key and read back in attachTo.
 * Dismissal goes through dismissAnimated, and the hide callback runs from onDismiss.
 */
package ru.pelraro.ui.popup.email

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.calls.launcher.CallLauncher
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.portal.kit.PortalNavigator
import ru.pelraro.portal.kit.requireContext
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ui.popup.CustomPopupWindow
import ru.pelraro.ui.popup.ListenerGroup
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.ui.popup.PopupLifecycleListener
import ru.pelraro.ui.writemail.SharingActivity
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.calculateAbsoluteLocation

/**
 * Registers with ownerDelegate as a listener during construction; the show and hide callbacks are
 * optional and receive the same animate flag used for showing or dismissing.
 */
@LogConfig(logTag = "NewEmailPopup", logLevel = Level.D)
class NewEmailPopup(context: Context,
                    presenterFactory: ScreenComponentFactory,
                    private val onShowCallback: ((animate: Boolean) -> (Unit))?,
                    private val onHideCallback: ((animate: Boolean) -> (Unit))?,
                    ownerDelegate: ListenerGroup
) : CustomPopupWindow(context), NewEmailPopupView.NewEmailPopupViewCallbacks, PopupLifecycleListener {

    companion object {
        /**
         * Built from the class name plus a suffix, so the flag does not clash with other keys in a
         * shared Bundle.
         */
        private val isShownExtraKey: String = NewEmailPopup::class.java.name + "_is_shown_extra"
    }

    /**
     * Init blocks and property initializers run in declaration order, so this registration happens
     * before presenter is assigned.
     */
    init {
        ownerDelegate.addListener(this)
    }

    /**
     * Created with this popup as its callback target; the click, cancel and dismiss events below
     * are forwarded to it.
     */
    private val presenter: NewEmailPopupView = presenterFactory.createNewEmailPopup(this)

    /**
     * position sets display order, not declaration order: sorted ascending, CREATE_NEW_EVENT(1),
     * CREATE_NEW_TASK(2), CREATE_CALL(3), EMAIL_TO_MYSELF(4).
     */
    enum class Actions(val position: Int) {
        EMAIL_TO_MYSELF(4),
        CREATE_CALL(3),
        CREATE_NEW_EVENT(1),
        CREATE_NEW_TASK(2)
    }

    /**
     * Generic only in its signature: compare casts both elements to Actions, so using it on any
     * other element type throws ClassCastException.
     */
    private class PositionComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = (o1 as Actions).position.compareTo((o2 as Actions).position)
    }

    init {
        ConfigurationRepository.from(context)
    }

    /**
     * Writes whether the popup is showing into state under isShownExtraKey; attachTo reads this
     * flag back.
     */
    override fun restoreState(state: Bundle) {
        state.putBoolean(isShownExtraKey, isVisible())
    }

    /**
     * Acts only when the popup is already visible, closing it without animation; the popup itself
     * is put on screen by showContacts.
     */
    override fun show() {
        if (isVisible()) {
            dismissAnimated(false)
        }
    }

    /**
     * Closes without animation when the owner is destroyed; dismissAnimated skips this if a
     * dismissal is already under way.
     */
    override fun onDestroy() {
        dismissAnimated(false)
    }

    /**
     * Builds a send intent aimed at SharingActivity and records how the compose screen was opened.
     * The address goes in as a one-element EXTRA_EMAIL array only when email is non-null; with
     * null the extra is left out.
     */
    override fun openNewEmail(email: String?, way: WayToOpenNewEmail) {
        val intent = WriteActivity.createIntentFromUrl(context, Intent.ACTION_SEND)
                .setClass(context, SharingActivity::class.java)
                .addCategory(Intent.CATEGORY_DEFAULT)
        WriteActivity.putOpenedFrom(intent, way)
        email?.let { intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(it)) }
        context.startActivity(intent)
    }

    override fun showHint() {
        CallLauncher.launch(context)
    }

    override fun showEmpty() {
        requireContext(context)
    }

    /**
     * Does nothing if already showing, so repeated calls neither rebuild nor reshow it.
     * contentView must be set before showAtLocation, and the show callback runs afterwards with
     * the same animate flag.
     */
    override fun showContacts(contacts: List<ContactModel>, actions: Set<Actions>, animate: Boolean) {
        if (!isVisible()) {
            contentView = createScrollContainer(contacts, actions)
            setAnimateOnShow(animate)
            showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
            onShowCallback?.invoke(animate)
        }
    }

    /**
     * Ignored while hidden. Replaces the inner container's children with a freshly built layout
     * instead of rebuilding the popup, then waits for a global layout pass so the new size is
     * known before repositioning.
     */
    override fun showActions(contacts: List<ContactModel>, actions: Set<Actions>) {
        if (!isVisible()) {
            return
        }
        val container = (((contentView as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup).apply {
            removeAllViews()
        }
        val newActionsView = createActionsLayout(contacts, actions)
        container.addView(newActionsView)
        newActionsView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first so that repositioning happens once, not on every later
                // layout pass.
                newActionsView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Re-layout the popup once the new content has been measured
                positioningView?.calculateAbsoluteLocation()?.let { rect ->
                    layoutPopup(rect, false)
                }
            }
        })
    }

    override fun hideProgress() = PortalNavigator.hideProgress()

    /**
     * The three touch handlers report which area was touched as a distinct CancelWay and leave any
     * dismissal to the presenter.
     */
    override fun onOutsideTouched() = presenter.onCancelWay(PopupContract.CancelWay.FADE_CLICKED)


    override fun onAnchorTouched() {
        presenter.onCancelWay(PopupContract.CancelWay.ANCHOR_VIEW_CLICKED)
    }

    override fun onActionOutside() {
        presenter.onCancelWay(PopupContract.CancelWay.ALLOWED_ZONE_CLICKED)
    }

    /**
     * Posted so the scroll runs after the current layout pass; FOCUS_DOWN scrolls to the bottom,
     * where the write-email button is always added last.
     */
    override fun onPopupLaidOut() {
        handler.post {
            (((contentView as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0) as ScrollView)
                    .fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Stores the anchor, offset and bottom bar on the window, then passes setCancelable the saved
     * shown flag. A null state, or a state without the key, gives false because getBoolean
     * defaults to false.
     */
    fun attachTo(anchorView: View, yOffset: Int, bottomBarView: View, state: Bundle?) {
        setAnchorView(anchorView)
        setYOffset(yOffset)
        setBottomBar(bottomBarView)
        presenter.setCancelable(state != null && state.getBoolean(isShownExtraKey))
    }

    override fun onDismiss(animate: Boolean) {
        onHideCallback?.invoke(animate)
    }

    fun detachPresenter() {
        presenter.canCancel()
    }

    override fun isVisible(): Boolean = isShowing

    /**
     * Guards against starting a second dismissal while one is in progress; the animate flag goes
     * to setDismissRequested before dismiss is called.
     */
    override fun dismissAnimated(animate: Boolean) {
        if (!isDismissing) {
            setDismissRequested(animate)
            dismiss()
        }
    }

    /**
     * Consumes the back press only while visible: it reports BACK_BUTTON_CLICKED, dismisses with
     * animation and returns true. Otherwise it returns false so the caller handles the press.
     */
    override fun onBackPressed(): Boolean {
        if (isVisible()) {
            cancelOnBackPressed()
            return true
        }
        return false
    }

    /**
     * Wraps the list so that long contact lists can scroll; onPopupLaidOut later scrolls it to the
     * bottom.
     */
    private fun createScrollContainer(contacts: List<ContactModel>, actions: Set<Actions>) = ScrollView(context).apply {
        id = R.id.new_email_popup_scrollview
        addView(createActionsLayout(contacts, actions))
    }

    /**
     * Order from the top: contacts in reverse, a divider if there are any contacts, the actions
     * sorted by position, then the write-email button. isEmpty tracks whether anything has been
     * added yet, so an action or the button gets applyItemLayout only when nothing precedes it.
     */
    private fun createActionsLayout(contacts: List<ContactModel>, actions: Set<Actions>) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        id = R.id.new_email_popup_linear_container
        tag = contacts.map { it.displayName }
        var isEmpty = true
        // Each contact is inserted on top, so the last contact is shown first
        contacts.forEachIndexed { index, contactModel ->
            isEmpty = false
            // With contacts [A, B, C], A goes in at 0, then B above it, then C, so the column
            // reads C, B, A. C has the last index and ends up on top, so it gets applyItemLayout.
            addView(createContactItem(contactModel, this, index, index == contacts.size - 1), 0)
        }
        if (!contacts.isEmpty()) {
            addView(createDividerView())
        }

        // Sorting fixes the order whatever the Set's iteration order is: {EMAIL_TO_MYSELF,
        // CREATE_NEW_EVENT} becomes CREATE_NEW_EVENT, then EMAIL_TO_MYSELF. size is the item's
        // index, and index == actions.size - 1 marks the last action, which gets extra bottom
        // padding.
        actions.toList().sortedWith(PositionComparator()).forEachIndexed { size, action ->
            when (action) {
                Actions.EMAIL_TO_MYSELF -> {
                    addView(createEmailToMyselfItem(this, isEmpty, size == actions.size.dec()))
                    isEmpty = false
                }
                Actions.CREATE_CALL -> {
                    addView(createCallItem(this, isEmpty, size == actions.size.dec()))
                    isEmpty = false
                }
                Actions.CREATE_NEW_EVENT -> {
                    addView(createNewEventItem(this, isEmpty, size == actions.size.dec()))
                    isEmpty = false
                }
                Actions.CREATE_NEW_TASK -> {
                    addView(createNewTaskItem(this, isEmpty, size == actions.size.dec()))
                    isEmpty = false
                }
            }
        }

        // Always added last, so it sits at the bottom; it takes the top layout only when no
        // contact or action came before it.
        addView(createWriteEmailButton(this, isEmpty))
    }

    /**
     * A click reports the contact with its index in the input list, which is the reverse of its
     * on-screen row. The avatar is requested by email, and the display name is passed to the
     * loader along with the image view.
     */
    private fun createContactItem(contact: ContactModel, parent: ViewGroup, position: Int, isLast: Boolean)
            = parent.createItemView().apply {
        setOnClickListener {
            presenter.onContactClicked(contact, position)
        }

        if (isLast) {
            applyItemLayout(this)
        }

        val imageView = findViewById<ImageView>(R.id.image)
        Locator.from(context).locate(ImageLoader2::class.java)
                .loadAvatar(contact.email)
                .into(imageView, contact.displayName, context, null)

        findViewById<TextView>(R.id.name).apply {
            text = contact.displayName
        }
    }

    /**
     * Row height is line height plus bottom padding, so the padding adds space instead of
     * squeezing the content: a 48 px line with 8 px padding gives a 56 px last row. When isFirst
     * is true, applyItemLayout runs afterwards and replaces these layout params with its own width
     * and height.
     */
    private fun createEmailToMyselfItem(parent: ViewGroup, isFirst: Boolean, isLast: Boolean): View {
        val bottomPadding = if (isLast) getDimensionSize(R.dimen.new_email_popup_email_to_myself_padding_bottom) else 0
        return parent.createItemView(R.string.new_email_popup_write_to_myself, icon = R.drawable.ic_email_to_myself_circle,
                specificViewId = R.id.new_email_popup_email_to_myself_button)
                .apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDimensionSize(R.dimen.new_email_popup_line_height) + bottomPadding)
                    setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                    setOnClickListener { presenter.onEmailToMyself() }
                    if (isFirst) {
                        applyItemLayout(this)
                    }
                }
    }

    /**
     * Same layout rules as createEmailToMyselfItem, including its bottom-padding dimension; only
     * the text, icon, id and presenter call differ.
     */
    private fun createCallItem(parent: ViewGroup, isFirst: Boolean, isLast: Boolean): View {
        val bottomPadding = if (isLast) getDimensionSize(R.dimen.new_email_popup_email_to_myself_padding_bottom) else 0
        return parent.createItemView(R.string.new_email_popup_create_call, icon = R.drawable.ic_create_call,
                specificViewId = R.id.new_email_popup_create_call_button)
                .apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDimensionSize(R.dimen.new_email_popup_line_height) + bottomPadding)
                    setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                    setOnClickListener { presenter.onCreateCall() }
                    if (isFirst) {
                        applyItemLayout(this)
                    }
                }
    }

    /**
     * Same layout rules as createEmailToMyselfItem; only the text, icon, id and presenter call
     * differ.
     */
    private fun createNewEventItem(parent: ViewGroup, isFirst: Boolean, isLast: Boolean): View {
        val bottomPadding = if (isLast) getDimensionSize(R.dimen.new_email_popup_email_to_myself_padding_bottom) else 0
        return parent.createItemView(R.string.new_email_popup_create_new_event, icon = R.drawable.ic_create_meeting,
                specificViewId = R.id.new_email_popup_create_new_event_button)
                .apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDimensionSize(R.dimen.new_email_popup_line_height) + bottomPadding)
                    setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                    setOnClickListener { presenter.onCreateEvent() }
                    if (isFirst) {
                        applyItemLayout(this)
                    }
                }
    }

    /**
     * Same layout rules as createEmailToMyselfItem; only the text, icon, id and presenter call
     * differ.
     */
    private fun createNewTaskItem(parent: ViewGroup, isFirst: Boolean, isLast: Boolean): View {
        val bottomPadding = if (isLast) getDimensionSize(R.dimen.new_email_popup_email_to_myself_padding_bottom) else 0
        return parent.createItemView(R.string.new_email_popup_create_new_task, icon = R.drawable.ic_create_task,
                specificViewId = R.id.new_email_popup_create_new_task_button)
                .apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDimensionSize(R.dimen.new_email_popup_line_height) + bottomPadding)
                    setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
                    setOnClickListener { presenter.onCreateTask() }
                    if (isFirst) {
                        applyItemLayout(this)
                    }
                }
    }


    /**
     * Inflates without attaching (attachToRoot false), so the parent only supplies layout params
     * and the caller adds the view. Null arguments keep the layout's defaults, and specificViewId
     * replaces the root id so each button has its own id.
     */
    private fun ViewGroup.createItemView(@StringRes title: Int? = null,
                                         @ColorRes textColor: Int? = null,
                                         @DrawableRes icon: Int? = null,
                                         @IdRes specificViewId: Int? = null
    ): View = LayoutInflater.from(context).inflate(R.layout.new_email_popup_item, this, false).apply {
        isClickable = true
        isFocusable = true
        findViewById<TextView>(R.id.name).apply {
            title?.let {
                text = context.getString(title)
            }
            textColor?.let { setTextColor(getColor2(textColor)) }
        }
        icon?.let {
            findViewById<ImageView>(R.id.image).apply {
                setImageResource(icon)
            }
        }

        specificViewId?.let {
            id = it
        }
    }

    /**
     * Uses inverse text on a contrast ripple background, and a click is reported as
     * presenter.onDismiss. The image view is reset to square corners and centered so that it shows
     * the button drawable instead of a rounded avatar.
     */
    private fun createWriteEmailButton(parent: ViewGroup, isFirst: Boolean)
            = parent.createItemView(R.string.new_email_popup_write_email, R.color.text_inverse, specificViewId = R.id.new_email_popup_write_email_button).apply {
        setBackgroundResource(R.drawable.contrast_primary_ripple)
        setOnClickListener { presenter.onDismiss() }
        if (isFirst) {
            applyItemLayout(this)
        }
        findViewById<AppCompatRoundedImageView>(R.id.image).apply {
            cornerRadius = 0f
            scaleType = ImageView.ScaleType.CENTER
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.new_email_btn))
        }
    }

    /**
     * Gives the top item a fixed width and adds the top padding to both the height and the
     * padding, so the content keeps its line height. For example, a 48 px line with 12 px padding
     * gives a 60 px row with 12 px above the content; the bottom padding is kept.
     */
    private fun applyItemLayout(view: View) {
        val vertPadding = getDimensionSize(R.dimen.new_email_popup_padding_top)
        view.layoutParams = LinearLayout.LayoutParams(getDimensionSize(R.dimen.new_email_popup_width) ,getDimensionSize(R.dimen.new_email_popup_line_height) + vertPadding)
        view.setPadding(view.paddingLeft, vertPadding, view.paddingRight, view.paddingBottom)
    }

    /**
     * A full-width line whose height comes from divider_primary; it separates the contacts from
     * the actions.
     */
    private fun createDividerView() = View(context).apply {
        setBackgroundColor(getColor2(R.color.divider))
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDimensionSize(R.dimen.divider_primary))
    }

    /**
     * Reports the cancel reason to the presenter before the popup starts dismissing.
     */
    private fun cancelOnBackPressed() {
        presenter.onCancelWay(PopupContract.CancelWay.BACK_BUTTON_CLICKED)
        dismissAnimated(true)
    }

}
