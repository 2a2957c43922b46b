/*
 * Shows a bottom bar with forward, reply and reply-all buttons, and sends their clicks to the
 * reply menu listener when one is set. The visibility and enabled flags are cached in fields and
 * pushed to the views by updateViewState, so values set before the view exists take effect when
 * onResume reapplies them. On resume the toolbar animator is added to the host activity's title
 * bar, and on stop the same instance is removed. Fast reply state changes are ignored.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.ui.TopBarHost as ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPanel.FastReplyStateListener
import ru.pelraro.ui.ScreenCallbacks

open class BottomLineReplyMenuFragment : FastReplyMenuFragment(), ScreenCallbacks {

	private lateinit var contentView: View
	private lateinit var forwardButton: ReplyActionButton
	private lateinit var replyButton: ReplyActionButton
	private lateinit var replyAllButton: ReplyActionButton
	/**
	 * Both flags start false, so reply-all stays hidden and every button stays disabled until
	 * setVisibleState(true) and setEnabled(true) are called.
	 */
	private var visibleState: Boolean = false
	private var enabled: Boolean = false

	/**
	 * Lazy and kept in a field so that addAnimator in reloadData and removeAnimator in onStop get
	 * the same instance; it wraps contentView, so it must not be read before onCreateView.
	 */
	private val toolbarAnimator by lazy {
		ToolbarVisibilityAnimator(contentView)
	}

	private val fastReplyListener = NoOpFastReplyListener()

	override val mode: BaseReplyMenuFragment.Mode
		get() = BaseReplyMenuFragment.Mode.BOTTOM_LINE

	override fun bindView(view: View) {}

	override fun setVisibleState(visible: Boolean) {
		visibleState = visible
		updateViewState()
	}

	override fun createFastReplyConfig(): FastReplyStateListener {
		return fastReplyListener
	}

	override fun onScreenClosed() {}

	override fun reloadData() {
		super.reloadData()
		// This cast succeeds only if the host activity implements the title bar host type.
		val toolbarHost = activity as ToolbarAnimatorFactory
		if (isAdded && hasView() && toolbarHost.titleBar != null) {
			toolbarHost.titleBar.addAnimator(toolbarAnimator)
		}
	}

	override fun clearViews() {}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		contentView = inflater.inflate(R.layout.bottom_line_reply_menu_fragment, null)
		contentView.alpha = BOTTOM_MENU_ALPHA
		setupActionButtons(contentView)
		return contentView
	}

	override fun onResume() {
		super.onResume()
		updateViewState()
		reloadData()
	}

	override fun onStop() {
		super.onStop()
		val toolbarHost = activity as ToolbarAnimatorFactory
		if (isAdded && hasView() && toolbarHost.titleBar != null) {
			toolbarHost.titleBar.removeAnimator(toolbarAnimator)
		}
	}

	override fun setEnabled(enabled: Boolean) {
		super.setEnabled(enabled)
		this.enabled = enabled
		updateViewState()
	}

	override fun setMenuVisibility(menuVisible: Boolean) {
		// Before the view exists the whole call is dropped, including the super call.
		if (hasView()) {
			super.setMenuVisibility(menuVisible)
			contentView.visibility = if (menuVisible) View.VISIBLE else View.GONE
		}
	}

	override fun updateViewState() {
		super.updateViewState()
		if (hasView()) {
			// Reply-all needs both conditions; for example, availability true with visibleState
			// false gives GONE.
			replyAllButton.setVisibility(if (isReplyAllAvailable() && visibleState) {
				View.VISIBLE
			} else {
				View.GONE
			})
			contentView.isEnabled = enabled
			forwardButton.setEnabled(enabled)
			replyButton.setEnabled(enabled)
			replyAllButton.setEnabled(enabled)
		}
	}

	/**
	 * Subclasses override this to hide reply-all; by default it depends on visibleState alone.
	 */
	protected open fun isReplyAllAvailable(): Boolean = true

	private fun setupActionButtons(view: View) {
		forwardButton = ReplyActionButton(view.findViewById(R.id.forward)).apply {
			setTitle(R.string.mailbox_mailmessage_action_move_forvard)
			setIcon(R.drawable.ic_bottom_action_forward)
			setClickListener(View.OnClickListener { getReplyMenuListener()?.onForwardClicked() })
		}
		replyButton = ReplyActionButton(view.findViewById(R.id.reply)).apply {
			setTitle(R.string.mailbox_reply_all_to_sender)
			setIcon(R.drawable.ic_bottom_action_reply)
			setClickListener(View.OnClickListener { getReplyMenuListener()?.onReplyToSenderClicked() })
		}
		replyAllButton = ReplyActionButton(view.findViewById(R.id.reply_all)).apply {
			setTitle(R.string.mailbox_reply_all_to_all)
			setIcon(R.drawable.ic_bottom_action_reply_all)
			setClickListener(View.OnClickListener { getReplyMenuListener()?.onReplyAllClicked() })
		}
	}

	/**
	 * The fragment's view is non-null only after onCreateView has assigned contentView and the
	 * three buttons, so this guard keeps the lateinit fields from being read while unset.
	 */
	private fun hasView() = view != null

	class NoOpFastReplyListener : FastReplyStateListener {

		override fun onEditToggled(visible: Boolean) {
		}

		override fun onCarouselToggled(visible: Boolean) {
		}
	}

	/**
	 * The child lookups run at construction, so the wrapped view must contain views with the text
	 * and icon ids.
	 */
	class ReplyActionButton(private val view: View) {

		private val text: TextView = view.findViewById(R.id.text)
		private val icon: ImageView = view.findViewById(R.id.icon)

		fun setEnabled(enabled: Boolean) {
			view.isEnabled = enabled
		}

		fun setIcon(res: Int) {
			icon.setImageResource(res)
		}

		fun setClickListener(listener: View.OnClickListener) {
			view.setOnClickListener(listener)
		}

		fun setTitle(res: Int) {
			text.setText(res)

		}

		fun setVisibility(visibility: Int) {
			view.visibility = visibility
		}

	}

	companion object {
		private const val BOTTOM_MENU_ALPHA = 0.96f
	}
}
