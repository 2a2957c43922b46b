/*
 * Shows a modal dialog whose content slides up from the bottom inside a CoordinatorLayout. It can
 * add a toolbar (title, subtitle, close icon, end icon or end text), up to two buttons pinned to
 * the bottom edge and an optional custom bottom view. Setters mostly just store values;
 * setContentView then runs wrapInBottomSheet, which reads them, builds the view tree and attaches
 * a ModalBottomSheetBehavior, so most setters must run before the content view is set. show posts
 * showRunnable to move the sheet out of STATE_HIDDEN, and dismiss first animates it back to
 * hidden, closing the window only on a later call. While the sheet moves, the behavior callback
 * fades the dim drawable and repositions the header and bottom containers.
 */
package com.vk.core.ui.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.core.extensions.doOnLayout
import com.vk.core.extensions.hasScrollingContent
import com.vk.core.extensions.isGone
import com.vk.core.extensions.isVisible
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setPaddingTop
import com.vk.core.extensions.setVisible
import com.vk.core.ui.R
import com.vk.core.ui.bottomsheet.contract.ModalDialogInterface
import com.vk.core.ui.bottomsheet.internal.ContentSnapStrategy
import com.vk.core.ui.bottomsheet.internal.ModalBottomSheetBehavior
import com.vk.core.ui.bottomsheet.internal.PeekHeightSnapStrategy
import com.vk.core.ui.ext.updatePadding
import com.vk.core.ui.utils.CardsDrawable
import com.vk.core.ui.view.VkViewRoundRectOutlineProvider
import com.vk.core.util.ColorUtils
import com.vk.core.util.Screen

/**
 * Bottom sheet диалог с заголовки, телом и кнопками по необходимости
 */
class ModalBottomSheetDialog internal constructor(
    context: Context,
    theme: Int
) : AppCompatDialog(context, theme) {
    /**
     * Фон затемнения под боттом шитом
     */
    private val backgroundDrawable = ColorDrawable(Color.BLACK).apply {
        // Starts fully transparent; onSlide raises the alpha as the sheet rises, and showRunnable
        // installs the drawable behind the sheet.
        alpha = 0
    }

    /**
     * Main-thread handler; show posts showRunnable on it and dismiss removes that post if it is
     * still pending.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        // The header comes from the inflated layout, so the platform title is dropped; window
        // features have to be requested before any content is set, which the initializer
        // guarantees.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * Задаёт размеры боттом шита
     *
     * @param w - необьходимая ширина
     * @param h - необходимая высота
     */
    fun setLayout(w: Int, h: Int) {
        // Without an owner activity, or while it is finishing or destroyed, the call does nothing.
        val ownerActivity = ownerActivity ?: return
        if (ownerActivity.isFinishing || ownerActivity.isDestroyed) {
            return
        }
        // The window itself always covers the full screen; w and h size only the sheet view, and
        // only once setContentView has created it.
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        window?.setGravity(Gravity.CENTER_HORIZONTAL)

        if (this::bottomSheet.isInitialized) {
            bottomSheet.layoutParams.let {
                it.width = w
                it.height = h
            }
            bottomSheet.requestLayout()
        }
    }

    /**
     * Устанавливает состояние поведения боттом шита
     */
    fun setBehaviorState(state: Int) {
        // Does nothing before setContentView, because behavior is created there.
        behavior?.state = state
    }

    /**
     * Индикатор открытия диалога в полноэкранном режиме
     */
    var expandedOnAppear = false

    /**
     * NOTE: для внутренего использования
     */
    private fun wrapInBottomSheet(view: View, params: ViewGroup.LayoutParams?): View {
        // Runs on each setContentView call and rebuilds the whole tree from the stored fields, so
        // most setter values changed after it are not seen until content is set again.
        coordinator = LayoutInflater.from(context)
            .inflate(R.layout.modal_dialog_bottom_sheet, null) as CoordinatorLayout
        bottomSheet = coordinator.findViewById(R.id.design_bottom_sheet)
        ivClose = bottomSheet.findViewById(R.id.ivClose)
        llTitleContainer = bottomSheet.findViewById(R.id.llTitleContainer)
        tvTitle = bottomSheet.findViewById(R.id.tvTitle)
        tvSubtitle = bottomSheet.findViewById(R.id.tvSubtitle)
        ivEndIcon = bottomSheet.findViewById(R.id.ivEndIcon)
        headerShadow = bottomSheet.findViewById(R.id.header_shadow)
        toolbar = bottomSheet.findViewById(R.id.toolbar)
        contentHolder = bottomSheet.findViewById(R.id.bottom_sheet_content_holder)
        endTitleView = bottomSheet.findViewById(R.id.tvEndTitle)
        // Background choice: a theme attribute color wins, then an explicit color, else the plain
        // top-rounded card. Both fields use -1 as unset, so an explicit color of -1, which as a
        // ColorInt is opaque white, falls through to the next branch. Only the explicit-color
        // branch insets the card by contentSpace on the start, end and bottom edges.
        contentHolder.background =
            if (backgroundAttrColor != -1) {
                CardsDrawable.getCard16TopDrawable(view.context)
                    ?.apply {
                        setColorFilter(
                            view.context.resolveColor(backgroundAttrColor),
                            PorterDuff.Mode.MULTIPLY
                        )
                    }
            } else if (backgroundColor != -1) {
                (contentHolder.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginStart = contentSpace
                    marginEnd = contentSpace
                    bottomMargin = contentSpace
                }
                // Close icon and title get the contrasting color, for example black text on a
                // light background.
                val contentStyleColor = if (ColorUtils.isLight(backgroundColor)) Color.BLACK else Color.WHITE
                ivClose.setColorFilter(contentStyleColor)
                tvTitle.setTextColor(contentStyleColor)
                CardsDrawable.getCard16TopDrawable(view.context)
                    ?.apply {
                        setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY)
                    }
            } else {
                CardsDrawable.getCard16TopDrawable(view.context)
            }
        // Without a subtitle the single title line is enlarged to 23sp; with one, title and
        // subtitle share the header at 16sp and 14sp.
        if (toolbarSubtitle.isEmpty()) {
            tvSubtitle.visibility = View.GONE
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23f)
        } else {
            tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            tvSubtitle.visibility = View.VISIBLE
        }
        tvTitle.text = toolbarTitle
        tvSubtitle.text = toolbarSubtitle
        // The end icon and end text each appear only when their content was set; their click
        // listeners may still be null, and then a click does nothing.
        if (toolbarEndDrawable != null) {
            ivEndIcon.setImageDrawable(toolbarEndDrawable)
            ivEndIcon.setOnClickListenerWithLock {
                toolbarEndClickListener?.invoke(ivEndIcon)
            }
            ivEndIcon.setVisible()
        } else {
            ivEndIcon.setGone()
        }
        if (endTitle != null) {
            endTitleView.text = endTitle
            endTitleView.setOnClickListenerWithLock {
                endTitleClickListener?.invoke(endTitleView)
            }
            endTitleView.setVisible()
        } else {
            endTitleView.setGone()
        }
        // The close icon cancels even when isCancelable is false.
        ivClose.setOnClickListener { cancel() }

        // When handleToolbar is false updateHeaderOnSlide runs neither on layout nor on slide, so
        // the close icon, title shift and shadow are set here once; in separator shadow mode the
        // shadow is left to SeparatorScrollListener.
        if (!handleToolbar) { // заголовок не анимируется при слайде, сразу показываем его конечное состояние
            ivClose.setVisible()
            llTitleContainer.translationX = titleTranslationX
            if (!separatorShadowMode) {
                if (withToolbarShadow) headerShadow.setVisible() else headerShadow.setGone()
            }
        }
        // A button is kept only when it has non-blank text and a listener; a click reports the
        // matching DialogInterface constant to the listener and then dismisses, and the container
        // gets a 100 px elevation.
        buttonsContainer = coordinator.findViewById(R.id.buttons_container)
        val space = coordinator.findViewById<View>(R.id.button_space)
        positiveButton = buttonsContainer!!.findViewById(R.id.positive_button)
        if (positiveButtonText.isNotBlank() && positiveButtonListener != null) {
            positiveButton.text = positiveButtonText
            positiveButton.setOnClickListener {
                positiveButtonListener?.onClick(DialogInterface.BUTTON_POSITIVE)
                dismiss()
            }
            buttonsContainer!!.elevation = 100f
        } else {
            positiveButton.setGone()
            coordinator.removeView(positiveButton)
        }
        negativeButton = buttonsContainer!!.findViewById(R.id.negative_button)
        if (negativeButtonText.isNotBlank() && negativeButtonListener != null) {
            negativeButton.text = negativeButtonText
            negativeButton.setOnClickListener {
                negativeButtonListener?.onClick(DialogInterface.BUTTON_NEGATIVE)
                dismiss()
            }
            buttonsContainer!!.elevation = 100f
        } else {
            negativeButton.setGone()
            coordinator.removeView(negativeButton)
        }
        // With exactly one button the spacer is removed; with none the container is emptied,
        // hidden and dropped, leaving buttonsContainer null, which handleButtons and the bottom
        // padding below treat as having no buttons.
        if (hasSingleVisibleButton()) {
            space.setGone()
            coordinator.removeView(space)
        } else if (positiveButton.isGone && negativeButton.isGone) {
            buttonsContainer?.removeAllViews()
            buttonsContainer?.setGone()
            coordinator.removeView(buttonsContainer)
            buttonsContainer = null
        }
        if (positiveButton.isGone && negativeButton.isGone) {
            coordinator.removeView(buttonsContainer)
            buttonsContainer = null
        }

        customBottomContainer = coordinator.findViewById(R.id.custom_bottom_container)
        // A View can have only one parent, so the custom content is detached from any earlier
        // parent before it moves into the container.
        customBottomContent?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            customBottomContainer?.addView(it)
        }
        // The container is dropped when there is no custom content or it is GONE at this moment;
        // later visibility changes of that view do not bring the container back.
        if (customBottomContent == null || customBottomContent?.isGone == true) {
            coordinator.removeView(customBottomContainer)
            customBottomContainer = null
        }

        // The behavior takes the snap strategy and hideable flag as they are now, so
        // setContentSnapStrategy must come before setContentView; only hideable can change later,
        // through setCancelable and dismiss.
        behavior = ModalBottomSheetBehavior<ViewGroup>(contentSnapStrategy).apply {
            setBottomSheetCallback(bottomSheetCallbackImpl)
            setHideable(hideable)
            // The sheet starts hidden, the same state dismiss uses. showRunnable moves it out
            // of STATE_HIDDEN after show, so the sheet slides in.
            state = BottomSheetBehavior.STATE_HIDDEN
        }
        (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
        // buttonsContainer is already resolved here, so the max width reaches it as well.
        applyMaxWidth()
        val contentView: FrameLayout
        // Content that already scrolls, or any content when wrapNonScrollableContent is false,
        // goes into a plain FrameLayout; other content is wrapped in a NestedScrollView so it can
        // scroll when taller than the sheet. Without params the scroll child is full width and
        // wraps its height.
        contentView = if (view.hasScrollingContent() || !wrapNonScrollableContent) {
            FrameLayout(view.context).apply {
                params?.let {
                    addView(view, 0, it)
                } ?: addView(view, 0)
            }
        } else {
            val scrollView = NestedScrollView(view.context)
            params?.let {
                scrollView.addView(view, it)
            } ?: scrollView.addView(view, MATCH_PARENT, WRAP_CONTENT)
            if (titleAppearing) {
                // Example: with the 56dp limiter, scrolling 28dp gives a toolbar alpha of 0.5, and
                // from 56dp on the toolbar is opaque.
                val limiter = Screen.dp(56)
                toolbar.alpha = 0f
                // тулбар проявляется по мере прокрутки контента
                scrollView.setOnScrollChangeListener(
                    NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                        toolbar.alpha = (scrollY.toFloat() / limiter).coerceIn(0f, 1f)
                    }
                )
            }
            scrollView
        }
        // With titleAppearing the content starts at the very top, so contentTopPadding is ignored.
        val topPadding: Int = if (titleAppearing) {
            0
        } else {
            contentTopPadding
        }
        // Bottom padding leaves room for the pinned buttons: buttonsBottomPadding (68dp) for one
        // button, contentBottomPadding (125dp unless changed) for two, none without buttons.
        val bottomPadding: Int = if (buttonsContainer != null) {
            if (hasSingleVisibleButton()) {
                buttonsBottomPadding
            } else {
                contentBottomPadding
            }
        } else {
            0
        }
        contentView.updatePadding(top = topPadding, bottom = bottomPadding)
        // Toolbar, holder and content get the same 8dp rounded outline and clip to it, so scrolled
        // content stays inside the rounded corners.
        if (titleAppearing) {
            if (backgroundColor != -1) {
                toolbar.setBackgroundColor(backgroundColor)
            }
            val cornerRadius = Screen.dp(8).toFloat()
            toolbar.clipToOutline = true
            toolbar.outlineProvider = VkViewRoundRectOutlineProvider(cornerRadius, false)
            contentHolder.clipToOutline = true
            contentHolder.outlineProvider = VkViewRoundRectOutlineProvider(cornerRadius)
            contentView.clipToOutline = true
            contentView.outlineProvider = VkViewRoundRectOutlineProvider(cornerRadius)
        }

        behavior?.setPackedView(contentView)
        // -1 means unset; any other value, including 0, replaces the holder's top padding.
        if (customTopPadding != -1) {
            contentHolder.setPaddingTop(customTopPadding)
        }
        // Index 0 makes the content the holder's first child, drawn before any children the layout
        // already put there.
        contentHolder.addView(
            contentView,
            0,
            ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        )
        // Taps outside the sheet cancel only when the dialog is cancelable, showing, and the
        // close-on-touch-outside rule allows it.
        val touchOutside: View = coordinator.findViewById(R.id.touch_outside)
        touchOutside.setOnClickListener {
            if (isCancelable && isShowing && shouldWindowCloseOnTouchOutside()) {
                cancel()
            }
        }
        // onSlide fires only when the sheet moves, so the header, buttons and custom bottom view
        // are placed for the starting position once the sheet is laid out.
        bottomSheet.doOnLayout {
            if (!withoutToolbar && handleToolbar) {
                updateHeaderOnSlide()
            }
            handleButtons()
            handleCustomBottomView()
        }

        // When the coordinator has children, the anchor view is inserted as its second child and,
        // lacking CoordinatorLayout params, gets a default 231 x 204 dp box. It is then anchored
        // to anchorId, if set, with top center gravity.
        anchorView?.let {
            if (coordinator.childCount > 0) {
                coordinator.addView(it, 1)
                if (it.layoutParams !is CoordinatorLayout.LayoutParams) {
                    it.layoutParams =
                        CoordinatorLayout.LayoutParams(
                            Screen.dp(DEFAULT_ANCHOR_VIEW_WIDTH),
                            Screen.dp(DEFAULT_ANCHOR_VIEW_HEIGHT)
                        )
                }
            }
            (it.layoutParams as? CoordinatorLayout.LayoutParams)?.apply {
                this@ModalBottomSheetDialog.anchorId?.let { anchorId ->
                    setAnchorId(anchorId)
                }
                anchorGravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
        }
        // The accessibility dismiss action is offered only while isCancelable is true, and it
        // cancels the dialog the same way as the close icon.
        ViewCompat.setAccessibilityDelegate(bottomSheet, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (isCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS)
                    info.isDismissable = true
                } else {
                    info.isDismissable = false
                }
            }

            override fun performAccessibilityAction(
                host: View,
                action: Int,
                args: Bundle?
            ): Boolean {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && isCancelable) {
                    cancel()
                    return true
                }
                return super.performAccessibilityAction(host, action, args)
            }
        })

        (view.findViewById<View>(R.id.recycler) as? RecyclerView)?.let { recyclerView ->
            if (separatorShadowMode) {
                // Only a RecyclerView with the id recycler inside the content gets the listener,
                // and only in separator shadow mode, where the shadow follows the list scroll
                // instead of the slide.
                recyclerView.addOnScrollListener(SeparatorScrollListener(this, recyclerView))
            }
        }
        // Applied last, so it overrides the header shadow visibility set earlier;
        // withToolbarShadow stays false for later header updates.
        if (withoutToolbar) {
            toolbar.setGone()
            withToolbarShadow = false
            headerShadow.setGone()
        }
        return coordinator
    }

    /**
     * Reads the theme's windowCloseOnTouchOutside (default true) once and caches it; after
     * setCanceledOnTouchOutside the explicit value is used and the theme is never read.
     */
    private fun shouldWindowCloseOnTouchOutside(): Boolean {
        if (!touchOutsideResolved) {
            val styled = context.obtainStyledAttributes(
                intArrayOf(android.R.attr.windowCloseOnTouchOutside)
            )
            canceledOnTouchOutside = styled.getBoolean(0, true)
            styled.recycle()
            touchOutsideResolved = true
        }
        return canceledOnTouchOutside
    }

    /**
     * NOTE: для внутренего использования
     */
    internal lateinit var headerShadow: View

    /**
     * Set in wrapInBottomSheet; reading it before setContentView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var positiveButton: TextView
        private set

    /**
     * NOTE: для внутренего использования
     */
    private lateinit var negativeButton: TextView

    /**
     * bottomSheet, contentHolder and coordinator are all created by wrapInBottomSheet; code that
     * can run earlier checks isInitialized first, as setLayout, applyMaxWidth and showRunnable do.
     */
    private lateinit var bottomSheet: ViewGroup

    private lateinit var contentHolder: ViewGroup

    private lateinit var coordinator: CoordinatorLayout

    /**
     * Read only when the behavior is created in wrapInBottomSheet.
     */
    private var contentSnapStrategy: ContentSnapStrategy = PeekHeightSnapStrategy(0.5F)

    /**
     * Позволяет установить ui элемент над кнопками
     */
    private var customBottomContent: View? = null

    /**
     * Exposed read-only; buttonsContainer stays null when no button is shown.
     */
    lateinit var toolbar: ViewGroup
        private set
    var buttonsContainer: ViewGroup? = null
        private set

    private var customBottomContainer: ViewGroup? = null

    /**
     * Null until setContentView, so every use goes through a safe call.
     */
    private var behavior: ModalBottomSheetBehavior<ViewGroup>? = null

    /**
     * Runs the dialog's own updates first and then forwards every event to bottomSheetCallback.
     */
    private val bottomSheetCallbackImpl = object : ModalBottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (!withoutToolbar && handleToolbar) {
                updateHeaderOnSlide()
            }
            handleButtons()
            handleCustomBottomView()
            // Dim fraction: with skipCollapsed it follows slideOffset directly; otherwise it rises
            // from 0 at hidden (-1) to 1 at collapsed (0) and stays 1 above. Example: slideOffset
            // -0.5 without skipCollapsed gives 0.5, which times the default dim of 0.5 hands 0.25
            // to ColorUtils.byteAlpha.
            val offset: Float =
                when {
                    behavior != null && behavior!!.skipCollapsed -> slideOffset.coerceAtMost(1f)
                    else -> 1 + slideOffset.coerceAtMost(0f)
                }
            // A negative dimAmount, the default, stands for 0.5.
            backgroundDrawable.alpha =
                ColorUtils.byteAlpha(offset * (dimAmount.takeIf { it >= 0 } ?: 0.5f))
            bottomSheetCallback?.onSlide(bottomSheet, slideOffset)
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Reaching cancelBehaviorState cancels the dialog; Dialog.cancel calls dismiss, which
            // closes the window once hideRequested is set or the behavior reports that state.
            if (newState == cancelBehaviorState) {
                cancel()
            }
            bottomSheetCallback?.onStateChanged(bottomSheet, newState)
        }
    }
    /**
     * withoutToolbar and handleToolbar together decide whether updateHeaderOnSlide runs, both at
     * first layout and on every slide.
     */
    private var withoutToolbar: Boolean = false
    private var handleToolbar = true
    /**
     * True once canceledOnTouchOutside holds a settled value, either from the theme or from
     * setCanceledOnTouchOutside.
     */
    private var touchOutsideResolved = false

    /**
     * Закрывать ли диалог по нажатию вне боттом шита
     */
    private var canceledOnTouchOutside: Boolean = true

    /**
     * Title and subtitle reach the views once in wrapInBottomSheet; toolbarTitle is also checked
     * on each slide, where a blank title keeps the header unshifted.
     */
    private var toolbarTitle: CharSequence = ""
    private var titleAppearing: Boolean = false
    private var toolbarSubtitle: CharSequence = ""
    private var endTitle: CharSequence? = null
    private var endTitleClickListener: ((View) -> Unit)? = null
    private var toolbarEndDrawable: Drawable? = null
    private var positiveButtonText: CharSequence = ""
    private var positiveButtonListener: ModalDialogInterface.OnClickListener? = null
    private var negativeButtonText: CharSequence = ""
    /**
     * onStateChanged cancels when the behavior enters this state, and dismiss closes at once when
     * the behavior is already in it.
     */
    var cancelBehaviorState: Int = -1
        get() {
            // Zero or a negative value falls back to STATE_HIDDEN, so the default of -1 cancels
            // when the sheet is hidden.
            return if (field <= 0) BottomSheetBehavior.STATE_HIDDEN else field
        }
    private var negativeButtonListener: ModalDialogInterface.OnClickListener? = null
    private var toolbarEndClickListener: ((View) -> Unit)? = null
    /**
     * 0 means no limit; see applyMaxWidth.
     */
    private var maxWidth: Int = 0
    private var dimAmount = -1f

    private lateinit var ivClose: ImageView
    private lateinit var llTitleContainer: ViewGroup
    private lateinit var tvTitle: TextView
    private lateinit var tvSubtitle: TextView
    private lateinit var ivEndIcon: ImageView
    private lateinit var endTitleView: TextView

    /**
     * Added to the coordinator in wrapInBottomSheet, so it has to be set before setContentView.
     */
    private var anchorView: View? = null

    /**
     * NOTE: для внутренего использования
     */
    private var anchorId: Int? = null

    /**
     * Верхний отступ контента
     */
    private var contentTopPadding = Screen.dp(56)

    /**
     * Дополнительный верхний отступ контейнера контента
     */
    private var customTopPadding: Int = -1
    /**
     * Bottom padding used when both buttons are shown.
     */
    private var contentBottomPadding = Screen.dp(125)

    fun setContentSnapStrategy(s: ContentSnapStrategy) {
        contentSnapStrategy = s
    }

    /**
     * Hands the header shadow to SeparatorScrollListener: the initial setup and slide updates then
     * leave headerShadow alone.
     */
    fun setSeparatorShadowMode() {
        separatorShadowMode = true
    }

    /**
     * false shows the header in its end state at once, with no slide animation.
     */
    fun setHandleToolbar(handleToolbar: Boolean) {
        this.handleToolbar = handleToolbar
    }

    /**
     * Устанавливает слушатель нажатия на иконку в конце тулбара
     *
     */
    fun setToolbarEndClickListener(q: ((View) -> Unit)?) {
        toolbarEndClickListener = q
    }

    fun setEndTitle(endTitle: CharSequence) {
        this.endTitle = endTitle
    }

    fun setEndTitleClickListener(k: ((View) -> Unit)?) {
        endTitleClickListener = k
    }

    /**
     * Устанавливает иконку для тулбара
     *
     */
    fun setToolbarEndDrawable(endDrawable: Drawable?) {
        toolbarEndDrawable = endDrawable
    }

    /**
     * Устанавливает текст и колбэк для позитивной кнопки
     *
     * @param positiveButtonText - заголовок для позитивной кнопки
     * @param positiveButtonListener - слушатель для позитивной кнопки
     */
    fun setPositiveButton(
        positiveButtonText: CharSequence,
        positiveButtonListener: ModalDialogInterface.OnClickListener
    ) {
        // Text and listener are both required; a blank text hides the button in wrapInBottomSheet.
        this.positiveButtonText = positiveButtonText
        this.positiveButtonListener = positiveButtonListener
    }

    /**
     * Устанавливает текст и колбэк для негативной кнопки
     *
     * @param negativeButtonText - заголовок для негативной кнопки
     * @param negativeButtonListener - слушатель для негативной кнопки
     */
    fun setNegativeButton(
        negativeButtonText: CharSequence,
        negativeButtonListener: ModalDialogInterface.OnClickListener
    ) {
        this.negativeButtonText = negativeButtonText
        this.negativeButtonListener = negativeButtonListener
    }

    /**
     * The view moves into the custom bottom container when content is set; if it is GONE then, the
     * container is dropped.
     */
    fun setCustomBottomContent(view: View) {
        this.customBottomContent = view
    }

    /**
     * Example: maxWidth 600 on a 1080 px screen narrows the sheet and buttons to 600; on a 500 px
     * screen, or with maxWidth 0, widths stay as they are. Before setContentView nothing happens
     * here, and wrapInBottomSheet applies it later.
     */
    private fun applyMaxWidth() {
        if (maxWidth > 0 && Screen.width() >= maxWidth && this::bottomSheet.isInitialized) {
            bottomSheet.layoutParams.width = maxWidth
            buttonsContainer?.let {
                with(it.layoutParams) {
                    this?.width = maxWidth
                }
            }
        }
    }

    /**
     * Dimming comes from backgroundDrawable and the entrance from the behavior, so the system dim
     * and window animations are turned off.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            window.setLayout(MATCH_PARENT, MATCH_PARENT)
            window.setGravity(Gravity.CENTER_HORIZONTAL)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setWindowAnimations(0)
        }
    }

    /**
     * Every content view set through this overload is wrapped, so the view the dialog actually
     * holds is the coordinator.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(wrapInBottomSheet(view, params))
    }

    /**
     * Two-phase close: the first call only animates the sheet to STATE_HIDDEN and sets
     * hideRequested; the window closes on a later call, usually from onStateChanged via cancel, or
     * at once when the behavior already sits in cancelBehaviorState. Without an owner activity, or
     * while it is finishing or destroyed, nothing happens.
     */
    override fun dismiss() {
        val ownerActivity = ownerActivity ?: return
        if (ownerActivity.isFinishing || ownerActivity.isDestroyed) {
            return
        }
        if (hideRequested || behavior?.state == cancelBehaviorState) {
            super.dismiss()
            return
        }

        // This drops a pending show step so that it cannot move the sheet back out of STATE_HIDDEN.
        handler.removeCallbacks(showRunnable)
        // Forced on so that a non-cancelable sheet can still reach STATE_HIDDEN.
        behavior?.setHideable(true)
        behavior?.state = BottomSheetBehavior.STATE_HIDDEN
        hideRequested = true
    }

    /**
     * Only a real change updates this class's isCancelable and the hideable flag; hideable is kept
     * for a behavior that is created later.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)

        if (this.isCancelable != cancelable) {
            this.isCancelable = cancelable
            hideable = cancelable
            behavior?.setHideable(hideable)
        }
    }

    /**
     * Sets only this class's isCancelable flag, read by the outside tap and the accessibility
     * dismiss; Dialog's own cancelable state and the behavior's hideable flag stay as they are.
     */
    fun setCancelableOnSwipe(cancelable: Boolean) {
        this.isCancelable = cancelable
    }

    /**
     * Turning outside-tap cancel on also makes the dialog cancelable, since the tap handler
     * requires isCancelable; the value then replaces the theme attribute.
     */
    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
        if (cancel && !isCancelable) isCancelable = true
        this.canceledOnTouchOutside = cancel
        touchOutsideResolved = true
    }

    /**
     * NOTE: для внутренего использования
     */
    private val showRunnable = Runnable {
        behavior?.apply {
            // Only a sheet still hidden is opened. It is expanded when skipCollapsed or
            // expandedOnAppear is set, and collapsed otherwise.
            if (state == BottomSheetBehavior.STATE_HIDDEN) {
                state = if (!skipCollapsed && !expandedOnAppear) {
                    BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
        // The dim drawable goes on the coordinator's parent only once content exists; its alpha
        // stays 0 until onSlide runs.
        if (::coordinator.isInitialized) {
            (coordinator.parent as? View)?.background = backgroundDrawable
        }
    }

    /**
     * showRunnable runs 64 ms after the window is shown; dismiss removes it if called first.
     */
    override fun show() {
        super.show()
        handler.postDelayed(showRunnable, 64)
    }

    /**
     * True when exactly one of the two buttons is visible; needs wrapInBottomSheet to have run.
     */
    private fun hasSingleVisibleButton(): Boolean = (positiveButton.isGone && negativeButton.isVisible) ||
        (positiveButton.isVisible && negativeButton.isGone)

    /**
     * Pushes the buttons down once the sheet top is low enough for the sum to turn positive.
     * Example with coordinator height 2000, container height 150 and buttonsTranslationOffset
     * taken as 100 px: sheet top 1900 gives 1900 + 150 - 2000 + 100 = 150 px downward; sheet top
     * 1000 gives a negative sum, so the buttons stay at 0.
     */
    private fun handleButtons() {
        val container = buttonsContainer ?: return
        val translation = bottomSheet.top + container.height - coordinator.height + buttonsTranslationOffset
        container.translationY = if (translation > 0) translation.toFloat() else 0f
        container.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * Same placement rule as handleButtons, applied to the custom bottom container.
     */
    private fun handleCustomBottomView() {
        val container = customBottomContainer ?: return
        val translation = bottomSheet.top + container.height - coordinator.height + buttonsTranslationOffset
        container.translationY = if (translation > 0) translation.toFloat() else 0f
        container.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * External listener; it gets each slide and state event after the dialog has handled it.
     */
    internal var bottomSheetCallback: ModalBottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Устанавливает дополнительные отступы до/после скрола с контентом
     *
     * @param contentTopPadding - базовый отступ сверху
     *
     */
    fun setContentTopPadding(contentTopPadding: Int) {
        this.contentTopPadding = contentTopPadding
    }

    /**
     * Устанавливает дополнительные отступы до/после скрола с контентом
     *
     * @param contentBottomPadding - базовый отступ снизу
     *
     */
    fun setContentBottomPadding(contentBottomPadding: Int) {
        this.contentBottomPadding = contentBottomPadding
    }

    /**
     * Назначает необходимый отступ до контрола
     *
     * @param customTopPadding - необходимый отступ
     */
    fun setCustomTopPadding(customTopPadding: Int) {
        this.customTopPadding = customTopPadding
    }

    /**
     * Устанавливает адаптированный title для конкретного тулбара
     *
     */
    fun setToolbarTitle(title: CharSequence) {
        toolbarTitle = title
    }

    /**
     * Устанавливает подзаголовок тулбара
     */
    fun setToolbarSubtitle(subtitle: CharSequence) {
        toolbarSubtitle = subtitle
    }

    /**
     * Also drops contentTopPadding and rounds toolbar and content corners in wrapInBottomSheet.
     */
    fun setTitleAppearing(isTitleAppearing: Boolean) {
        titleAppearing = isTitleAppearing
    }

    /**
     * Устанавливает прозрачность фона
     */
    fun setDimAmount(amount: Float) {
        // Values below 0 fall back to 0.5 in onSlide; 0 turns the dim off.
        dimAmount = amount
    }

    fun setAnchorView(view: View?) {
        anchorView = view
    }

    fun setAnchorId(integer: Int?) {
        anchorId = integer
    }

    /**
     * Устанавливает цвет для боди диалога
     *
     * @param attr - атрибут цвета
     */
    fun setBackgroundAttrColor(@AttrRes attr: Int) {
        // Takes precedence over setBackgroundColor.
        backgroundAttrColor = attr
    }

    /**
     * Устанавливает цвет тела контента
     */
    fun setBackgroundColor(@ColorInt color: Int) {
        backgroundColor = color
    }

    /**
     * Назначает отступ от границ экрана определенным составляющим окон диалога
     */
    fun setContentSpace(space: Int) {
        // Applied only together with setBackgroundColor.
        contentSpace = space
    }

    /**
     * Устанавливает макс шир для диалога в соответствии с доступным размером окна
     * @param w
     */
    fun setMaxWidth(w: Int) {
        // Also resizes an already created sheet right away.
        maxWidth = w
        applyMaxWidth()
    }

    /**
     * Отступ контента от краёв экрана
     */
    private var contentSpace = 0

    /**
     * Атрибут цвета фона контента
     */
    private var backgroundAttrColor = -1

    /**
     * Цвет фона контента
     *
     */
    private var backgroundColor = -1

    /**
     * When false the header shadow stays invisible in updateHeaderOnSlide even after the title has
     * moved.
     */
    internal var withToolbarShadow = true

    /**
     * Отвечае за отображение/скрытие заголовка
     */
    fun setWithoutToolbar(without: Boolean) {
        withoutToolbar = without
    }

    /**
     * offset is the visible part of the sheet as a fraction of the coordinator height. Below about
     * 0.967 the close icon shrinks to 0.6 and hides; from 0.9 the title slides right and the
     * shadow fades in, reaching full values at 1.0. Example: offset 0.95 gives positionOffset 0.5,
     * so the title moves half of titleTranslationX (24dp) and the shadow alpha is 0.5; offset 1.0
     * gives a 48dp shift and a full-size opaque icon.
     */
    private fun updateHeaderOnSlide() {
        val headerOffset = (coordinator.bottom - bottomSheet.top).toFloat()
        val offset = headerOffset / coordinator.measuredHeight
        // заголовок анимируется, когда видно больше 90% высоты
        val positionTriggerOffset = 1 - 0.9f
        // 0.1 / 3 * 2 + 0.9, about 0.967; the close icon scale follows visibilityOffset only from
        // 0.6 up, matching the 0.6 it starts at.
        val visibilityTriggerOffset = positionTriggerOffset / 3 * 2 + 0.9f
        if (offset < visibilityTriggerOffset) {
            ivClose.scaleX = 0.6f
            ivClose.scaleY = 0.6f
            ivClose.alpha = 0f
            ivClose.visibility = View.INVISIBLE
        }
        if (offset < 0.9f || toolbarTitle.isBlank()) {
            if (!separatorShadowMode) {
                headerShadow.alpha = 0f
                headerShadow.visibility = View.INVISIBLE
            }
            llTitleContainer.translationX = 0f
        } else {
            val positionOffset = (offset - 0.9f) / positionTriggerOffset
            val visibilityOffset = (offset - visibilityTriggerOffset) / (1 - visibilityTriggerOffset)
            if (visibilityOffset >= 0.6f) {
                ivClose.scaleX = visibilityOffset
                ivClose.scaleY = visibilityOffset
            }
            ivClose.alpha = visibilityOffset
            ivClose.visibility =
                if (visibilityOffset == 0f) View.INVISIBLE else View.VISIBLE
            if (!separatorShadowMode) {
                headerShadow.alpha = positionOffset
                headerShadow.visibility =
                    if (positionOffset == 0f || !withToolbarShadow) {
                        View.INVISIBLE
                    } else {
                        View.VISIBLE
                    }
            }
            llTitleContainer.translationX = titleTranslationX * positionOffset
        }
        llTitleContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }

    /**
     * Pixel sizes are computed once with Screen.dp and shared by all instances.
     */
    companion object {
        /**
         * Верхнее смещения для нижних кнопок
         */
        private val buttonsTranslationOffset = Screen.dp(38)

        /**
         * Макинмальный отступ для смешения оглавлуния тулбара
         */
        private val titleTranslationX = Screen.dp(48).toFloat()

        /**
         * Нижний отступ контента при одной видимой кнопке
         */
        private val buttonsBottomPadding = Screen.dp(68)

        /**
         * Порог прокрутки для показа тени под заголовком
         */
        internal val separatorShadowThreshold: Int = Screen.dp(4)

        /**
         * Высота анкорного вью по умолчанию
         */
        const val DEFAULT_ANCHOR_VIEW_HEIGHT = 204f

        /**
         * Ширина анкорного вью по умолчанию
         */
        const val DEFAULT_ANCHOR_VIEW_WIDTH = 231f
    }

    /**
     * Set only by setSeparatorShadowMode; nothing turns it off again.
     */
    private var separatorShadowMode: Boolean = false

    /**
     * Gates the outside tap and the accessibility dismiss.
     */
    internal var isCancelable = true

    /**
     * Set by the first dismiss so the next dismiss closes the window; nothing resets it, so any
     * later dismiss closes at once.
     */
    private var hideRequested: Boolean = false

    /**
     * When true, content without its own scrolling view is wrapped in a NestedScrollView; read
     * only in wrapInBottomSheet.
     */
    var wrapNonScrollableContent: Boolean = true

    /**
     * Feeds the behavior's hideable flag; dismiss forces the behavior hideable regardless.
     */
    private var hideable: Boolean = true
}
