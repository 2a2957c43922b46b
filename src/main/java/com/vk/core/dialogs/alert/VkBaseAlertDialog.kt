/*
 * Builds the app's styled alert dialogs on top of AppCompat's AlertDialog, plus a single-field
 * text-input variant. Builder always inflates vk_alert_dialog as the dialog view and records its
 * own custom view, listeners, cancelable flag and list/button flags. Those are applied in show():
 * after the window exists it fills the customContent frame, adjusts paddings, may enable the
 * keyboard and may limit the width. The InputBuilder companion keeps input-dialog settings in
 * static fields and creates an InputView. That view is passed to a Builder as its custom view, and
 * the Builder's show() does the rest.
 */
package com.vk.core.dialogs.alert

import android.content.Context
import android.content.DialogInterface
import android.database.Cursor
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.vk.core.extensions.runOnGlobal
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.R
import com.vk.core.ui.ext.updatePadding
import com.vk.core.ui.utils.CardsDrawable
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen

/**
 * Base dialog type whose constructor is protected, so outside code builds dialogs only through
 * Builder; the class adds no behaviour of its own beyond holding the shared constants below.
 */
open class VkBaseAlertDialog protected constructor(
    context: Context
) : AlertDialog(context) {

    /**
     * Fluent builder whose setters return this typed as Builder, so chains keep access to the
     * extra methods here; theme defaults to DEFAULT_THEME.
     */
    open class Builder @JvmOverloads constructor(
        context: Context,
        theme: Int = DEFAULT_THEME
    ) : AlertDialog.Builder(context, theme) {

        /**
         * Applied to the dialog in create() and again in show(), because setCancelable below does
         * not pass the value to the parent builder.
         */
        private var cancelable = true
        /**
         * Together with hasButton, decides in show() whether parentContent gets extra top and
         * bottom padding.
         */
        private var hasList = false
        private var hasButton = false
        /**
         * Only inflated when customView is still null at show() time, so a View passed to setView
         * wins over a layout id.
         */
        private var customLayoutResId: Int? = null
        private var customView: View? = null
        /**
         * Kept here and set on the dialog in show(), since create() alone does not attach either
         * listener.
         */
        private var showListener: DialogInterface.OnShowListener? = null
        private var dismissListener: DialogInterface.OnDismissListener? = null

        /**
         * The parent builder's view is fixed to this layout; the setView overrides below never
         * call super, so user content ends up inside its customContent frame instead.
         */
        init {
            super.setView(R.layout.vk_alert_dialog)
        }

        /**
         * Resets the input-specific flags in the shared InputBuilder state and binds it to this
         * builder; call this before any InputBuilder setter that takes a resource id.
         */
        fun asInput(): InputBuilder = InputBuilder(this)

        /**
         * Uses the parent builder to create the dialog, then applies the stored cancelable flag
         * and the card background to the window.
         */
        override fun create(): AlertDialog {
            val alertDialog = super.create()
            alertDialog.setCancelable(cancelable)
            // Unwraps one ContextThemeWrapper layer so the card drawable is resolved from the
            // underlying context; a context that is not a wrapper is used as is.
            val baseContext = (context as? ContextThemeWrapper)?.baseContext
                ?: context
            val window = alertDialog.window
            window?.setBackgroundDrawable(CardsDrawable.getCard16Drawable(baseContext))
            return alertDialog
        }

        /**
         * Stores the listener instead of forwarding it, so it takes effect only when the dialog is
         * shown through show().
         */
        fun setOnShowListener(listener: DialogInterface.OnShowListener): Builder {
            showListener = listener
            return this
        }

        /**
         * Creates and shows the dialog, then completes its content; everything after dialog.show()
         * needs the dialog's views, which AlertDialog inflates during its first show.
         */
        override fun show(): AlertDialog {
            val activity = context.toActivitySafe()
            // When the context resolves to an activity that is finishing or destroyed, an unshown
            // dialog on the application context is returned, so callers still get a non-null
            // AlertDialog.
            if (activity != null && (activity.isDestroyed || activity.isFinishing)) {
                return AlertDialog.Builder(context.applicationContext).create() // empty dialog
            }

            // Listeners and cancelable are set before dialog.show() so the show listener fires for
            // this very show.
            val dialog = create()
            dialog.setOnShowListener(showListener)
            dialog.setOnDismissListener(dismissListener)
            dialog.setCancelable(cancelable)
            dialog.show()

            var needAdjustSoftInputMode = false // Based on EditText presence
            dialog.findViewById<FrameLayout>(R.id.customContent)?.let { customContent ->
                if (customView == null && customLayoutResId != null) {
                    val inflater = LayoutInflater.from(customContent.context)
                    customView = inflater.inflate(customLayoutResId!!, customContent, false)
                }
                // Width fills the frame and height wraps its content, whatever params the view had
                // before.
                customView?.let { customView ->
                    customContent.addView(customView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

                    (customView as? ViewGroup)?.let { viewGroup ->
                        for (i in 0 until viewGroup.childCount) {
                            // Only direct children of a ViewGroup are checked: an EditText nested
                            // one level deeper, or a custom view that is itself an EditText,
                            // leaves the flag false.
                            if (viewGroup.getChildAt(i) is EditText) {
                                needAdjustSoftInputMode = true
                            }
                        }
                    }
                }
            }

            // Padding is added unless the dialog has a list and no buttons. Example: setItems
            // alone gives hasList=true and hasButton=false, so no padding; setItems plus
            // setPositiveButton gives both true, so padding is applied.
            dialog.findViewById<ViewGroup>(R.id.parentContent)?.let { parentContent ->
                if (!hasList || hasList && hasButton)
                    parentContent.updatePadding(top = PARENT_TOP_PADDING, bottom = PARENT_BOTTOM_PADDING)
            }

            // The keyboard is managed manually when the custom view contains an EditText
            if (needAdjustSoftInputMode) {
                InputBuilder.addDialogKeyboard(dialog)
            }

            // The width limit is passed to runOnGlobal on the decor view rather than run right
            // away.
            dialog.window
                ?.decorView
                ?.runOnGlobal(checkWidth(dialog))
            return dialog
        }

        // Limits the dialog width to MAX_WIDTH on large screens
        private fun checkWidth(dialog: AlertDialog): () -> Unit = {
            val window = dialog.window
            if (window != null) {
                // Compares MAX_WIDTH with the shorter display side, so the decision is the same in
                // portrait and landscape.
                val displayMetrics = dialog.context.resources.displayMetrics
                // Example: a 1200x1920 pixel display with MAX_WIDTH of 1100 gives min 1200 > 1100,
                // so the width becomes 1100; a display whose shorter side is 1000 keeps the
                // default width.
                if (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) > MAX_WIDTH) {
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height still follows the
                    // content.
                    window.setLayout(MAX_WIDTH, -2)
                }
            }
        }

        /**
         * Every button setter marks hasButton before delegating, which feeds the padding rule in
         * show().
         */
        override fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasButton = true
            super.setPositiveButton(textId, listener)
            return this
        }

        override fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            hasButton = true
            super.setPositiveButton(text, listener)
            return this
        }

        /**
         * Only stored here; create() and show() are where the value reaches the dialog.
         */
        override fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        override fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasButton = true
            super.setNegativeButton(textId, listener)
            return this
        }

        override fun setNeutralButton(textId: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasButton = true
            super.setNeutralButton(textId, listener)
            return this
        }

        /**
         * Stored and attached in show(), like the show listener.
         */
        override fun setOnDismissListener(listener: DialogInterface.OnDismissListener): Builder {
            dismissListener = listener
            return this
        }

        override fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            hasButton = true
            super.setNegativeButton(text, listener)
            return this
        }

        override fun setNeutralButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): Builder {
            hasButton = true
            super.setNeutralButton(text, listener)
            return this
        }

        override fun setTitle(titleId: Int): Builder {
            super.setTitle(titleId)
            return this
        }

        override fun setTitle(title: CharSequence?): Builder {
            super.setTitle(title)
            return this
        }

        override fun setMessage(messageId: Int): Builder {
            super.setMessage(messageId)
            return this
        }

        override fun setMessage(message: CharSequence?): Builder {
            super.setMessage(message)
            return this
        }

        /**
         * Not forwarded to the parent, whose view must stay vk_alert_dialog; show() puts this view
         * into customContent.
         */
        override fun setView(view: View): Builder {
            customView = view
            return this
        }

        /**
         * Inflated into customContent during show(), and only if no View was given.
         */
        override fun setView(layoutResId: Int): Builder {
            customLayoutResId = layoutResId
            return this
        }

        /**
         * Every list and adapter setter marks hasList before delegating, which feeds the padding
         * rule in show().
         */
        override fun setSingleChoiceItems(cursor: Cursor?, checkedItem: Int, labelColumn: String?, listener: DialogInterface.OnClickListener?): Builder {
            hasList = true
            super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener)
            return this
        }

        override fun setSingleChoiceItems(listItems: Array<out CharSequence>?, checkedItem: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasList = true
            super.setSingleChoiceItems(listItems, checkedItem, listener)
            return this
        }

        override fun setSingleChoiceItems(listItemsId: Int, checkedItem: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasList = true
            super.setSingleChoiceItems(listItemsId, checkedItem, listener)
            return this
        }

        override fun setSingleChoiceItems(adapter: ListAdapter?, checkedItem: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasList = true
            super.setSingleChoiceItems(adapter, checkedItem, listener)
            return this
        }

        override fun setMultiChoiceItems(listItemsId: Int, checkedItems: BooleanArray?, listener: DialogInterface.OnMultiChoiceClickListener?): Builder {
            hasList = true
            super.setMultiChoiceItems(listItemsId, checkedItems, listener)
            return this
        }

        override fun setMultiChoiceItems(cursor: Cursor?, isCheckedColumn: String?, labelColumn: String?, listener: DialogInterface.OnMultiChoiceClickListener?): Builder {
            hasList = true
            super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener)
            return this
        }

        override fun setMultiChoiceItems(listItems: Array<out CharSequence>?, checkedItems: BooleanArray?, listener: DialogInterface.OnMultiChoiceClickListener?): Builder {
            hasList = true
            super.setMultiChoiceItems(listItems, checkedItems, listener)
            return this
        }

        override fun setItems(itemsId: Int, listener: DialogInterface.OnClickListener?): Builder {
            hasList = true
            super.setItems(itemsId, listener)
            return this
        }

        override fun setItems(items: Array<out CharSequence>?, listener: DialogInterface.OnClickListener?): Builder {
            hasList = true
            super.setItems(items, listener)
            return this
        }

        override fun setAdapter(adapter: ListAdapter?, listener: DialogInterface.OnClickListener?): Builder {
            hasList = true
            super.setAdapter(adapter, listener)
            return this
        }

        /**
         * Builds an input dialog on top of the builder passed to [Builder.asInput].
         * The settings are kept in static state shared by all builders.
         */
        companion object InputBuilder {
            /**
             * lateinit: calling show() or any resource-id setter before asInput() throws
             * UninitializedPropertyAccessException. Every value below, except textRequired,
             * okButtonVisibility and showKeyboardFlag, stays set for later input dialogs until
             * overwritten.
             */
            private lateinit var builder: Builder

            /**
             * The three callbacks get the shown dialog and the EditText's current text;
             * buttonCallback belongs to the inline OK button, the others to the positive and
             * negative buttons.
             */
            private var buttonCallback: ((dialog: DialogInterface, text: CharSequence) -> Unit)? = null
            private var negativeClick: ((dialog: DialogInterface, text: CharSequence) -> Unit)? = null
            private var positiveClick: ((dialog: DialogInterface, text: CharSequence) -> Unit)? = null
            /**
             * Called after the dialog is shown with the EditText and the message view, so it can
             * override what show() set up.
             */
            private var inputViewConfigurator: ((EditText, TextView) -> Unit)? = null

            private var titleGravity: Int? = null
            private var inputMessage: CharSequence? = null
            private var inputTitle: CharSequence? = null
            private var inputText: CharSequence? = null
            private var inputHint: CharSequence? = null
            private var okButtonText: CharSequence? = null
            /**
             * Null leaves the OK button's visibility as the layout defines it; hideOkButton sets
             * it to View.GONE.
             */
            private var okButtonVisibility: Int? = null
            private var textRequired: Boolean = false
            /**
             * When true, the OK button dismisses the dialog after buttonCallback runs; setButton
             * resets it on each call.
             */
            private var dismissOnButtonClick: Boolean = true
            private var showKeyboardFlag: Boolean = false
            private var positiveText: CharSequence? = null
            private var negativeText: CharSequence? = null

            /**
             * Padding applied around the InputView inside the dialog's custom content.
             */
            val LR_PADDING = Screen.dp(16)
            val TOP_PADDING = Screen.dp(10)
            val BOTTOM_PADDING = Screen.dp(2)

            /**
             * Reached through InputBuilder(this) in asInput(); only builder and the three flags
             * are reset, everything else carries over from earlier input dialogs.
             */
            private operator fun invoke(builder: Builder): InputBuilder {
                this.builder = builder
                textRequired = false
                okButtonVisibility = null
                showKeyboardFlag = false
                return this
            }

            /**
             * Makes the dialog window focusable and able to take text input, then asks for the
             * soft keyboard to be visible; a dialog without a window is left unchanged.
             */
            @JvmStatic
            fun addDialogKeyboard(dialog: AlertDialog) {
                val window = dialog.window ?: return
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                or
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }

            /**
             * Fills an InputView from the stored settings, hands it to builder as its custom view,
             * shows it, then wires the OK button and the text-required check.
             */
            fun show(): AlertDialog? {
                // Captured by the click lambdas, which read it when clicked, so they see the
                // dialog assigned after builder.show() rather than this initial null.
                var dialog: AlertDialog? = null

                val inputView = InputView(builder.context)
                inputView.setPadding(LR_PADDING, TOP_PADDING, LR_PADDING, BOTTOM_PADDING)
                // Posted so the cursor is moved to the end again once the view is attached; null
                // text gives position 0.
                inputView.etInput.post {
                    inputView.etInput.setSelection(inputText?.length ?: 0)
                }
                inputView.tvTitle.text = inputTitle
                inputView.tvMessage.text = inputMessage
                inputView.etInput.setText(inputText)
                // Also set right away for non-empty text, so the cursor sits at the end before the
                // posted call runs.
                if (!inputText.isNullOrEmpty()) {
                    inputView.etInput.setSelection(inputText?.length ?: 0)
                }
                inputView.etInput.hint = inputHint
                inputView.buttonOk.text = okButtonText

                // Applied only when LinearLayout.LayoutParams are present; a null titleGravity
                // keeps the layout's gravity.
                titleGravity?.let {
                    (inputView.tvTitle.layoutParams as? LinearLayout.LayoutParams)?.gravity = it
                }

                okButtonVisibility?.let { visibility ->
                    inputView.buttonOk.visibility = visibility
                }

                inputView.positiveBtn.text = positiveText
                inputView.negativeBtn.text = negativeText
                // Each button shows only when its text is non-empty. Because positiveText and
                // negativeText persist, a button set for an earlier input dialog shows again
                // unless replaced.
                inputView.positiveBtn.visibility = if (positiveText.isNullOrEmpty()) View.GONE else View.VISIBLE
                inputView.negativeBtn.visibility = if (negativeText.isNullOrEmpty()) View.GONE else View.VISIBLE

                // Listeners are set only when a callback exists; without one the button keeps
                // whatever click handling the InputView gives it.
                if (positiveClick != null) {
                    inputView
                        .positiveBtn
                        .setOnClickListenerWithLock {
                            dialog?.let { shownDialog ->
                                positiveClick?.invoke(shownDialog, inputView.etInput.text)
                            }
                        }
                }

                if (negativeClick != null) {
                    inputView
                        .negativeBtn
                        .setOnClickListenerWithLock {
                            dialog?.let { shownDialog ->
                                negativeClick?.invoke(shownDialog, inputView.etInput.text)
                            }
                        }
                }

                // Requested before the view is attached; addDialogKeyboard later sets the window's
                // soft input mode as well.
                if (showKeyboardFlag) {
                    KeyboardUtils.showKeyboard(inputView.etInput)
                }

                // Goes through Builder.setView and Builder.show(), so the InputView lands in
                // customContent and gets the base padding and width rules.
                builder.setView(inputView)
                dialog = builder.show()
                if (dialog == null) {
                    return null
                }

                // Called here because the base show() finds no direct EditText child, InputView's
                // own field being the one that holds it.
                addDialogKeyboard(dialog)
                inputViewConfigurator?.invoke(inputView.etInput, inputView.tvMessage)
                // Registered after show, so dialog is already set when a click can happen.
                inputView.buttonOk.setOnClickListener {
                    dialog?.let { shownDialog ->
                        buttonCallback?.invoke(shownDialog, inputView.etInput.text)
                        if (dismissOnButtonClick) {
                            shownDialog.dismiss()
                        }
                    }
                }
                // Sets the initial enabled state from inputText, then updates it after every edit;
                // the negative button is never affected.
                if (textRequired) {
                    updateButtonsEnabled(inputView, inputText)
                    inputView.etInput.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            updateButtonsEnabled(inputView, s)
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }
                    })
                }

                return dialog
            }

            /**
             * Text and callback are stored together; the button shows only if positiveText is
             * non-empty.
             */
            fun setPositiveBtn(positiveText: CharSequence, click: (DialogInterface, CharSequence) -> Unit): InputBuilder {
                Builder.positiveText = positiveText
                positiveClick = click
                return this
            }

            /**
             * Same as setPositiveBtn for the negative button, which textRequired never disables.
             */
            fun setNegativeBtn(negativeText: CharSequence, click: (DialogInterface, CharSequence) -> Unit): InputBuilder {
                Builder.negativeText = negativeText
                negativeClick = click
                return this
            }

            /**
             * Replaces any earlier configurator; it persists for later input dialogs.
             */
            fun setupInputView(inputViewConfigurator: (EditText, TextView) -> Unit): InputBuilder {
                Builder.inputViewConfigurator = inputViewConfigurator
                return this
            }

            /**
             * Reset to false by the next asInput() call.
             */
            fun showKeyboard(): InputBuilder {
                showKeyboardFlag = true
                return this
            }

            fun setTitleGravity(gravity: Int): InputBuilder {
                titleGravity = gravity
                return this
            }

            /**
             * Resolves the string through builder's context, so asInput() must have been called
             * before this and the other resource-id setters.
             */
            fun setTitle(titleId: Int): InputBuilder {
                setTitle(builder.context.getString(titleId))
                return this
            }

            fun setTitle(title: CharSequence): InputBuilder {
                inputTitle = title
                return this
            }

            fun setMessage(messageId: Int): InputBuilder {
                setMessage(builder.context.getString(messageId))
                return this
            }

            fun setMessage(message: CharSequence): InputBuilder {
                inputMessage = message
                return this
            }

            fun setInputText(textId: Int): InputBuilder {
                setInputText(builder.context.getString(textId))
                return this
            }

            fun setInputText(text: CharSequence): InputBuilder {
                inputText = text
                return this
            }

            fun setInputHint(textId: Int): InputBuilder {
                setInputHint(builder.context.getString(textId))
                return this
            }

            fun setInputHint(text: CharSequence): InputBuilder {
                inputHint = text
                return this
            }

            /**
             * The text comes from a resource, so this also needs builder to be set;
             * dismissOnButtonClick defaults to true.
             */
            fun setButton(textId: Int, callback: (DialogInterface, CharSequence) -> Unit, dismissOnButtonClick: Boolean = true): InputBuilder {
                okButtonText = builder.context.getString(textId)
                Builder.buttonCallback = callback
                Builder.dismissOnButtonClick = dismissOnButtonClick
                return this
            }

            /**
             * Reset to null by the next asInput() call, so the OK button becomes visible again for
             * the next input dialog.
             */
            fun hideOkButton(): InputBuilder {
                okButtonVisibility = View.GONE
                return this
            }

            /**
             * Reset to false by the next asInput() call.
             */
            fun requireText(): InputBuilder {
                textRequired = true
                return this
            }

            /**
             * Does nothing unless textRequired is set; null views are skipped through the safe
             * calls.
             */
            internal fun updateButtonsEnabled(inputView: InputView?, text: CharSequence?) {
                if (textRequired) {
                    // Whitespace-only text counts as empty. Example: "  " trims to "", so enabled
                    // is false; " a " trims to "a", so it is true; null text gives false.
                    val enabled = !text?.trim().isNullOrEmpty()
                    inputView?.buttonOk?.isEnabled = enabled

                    inputView?.positiveBtn?.isEnabled = enabled

                }
            }
        }
    }

    /**
     * Shared by Builder and the dialog class; MAX_WIDTH is internal so other code in the module
     * can use the same limit.
     */
    protected companion object {
        val DEFAULT_THEME = R.style.VkAlertDialogTheme
        /**
         * Width cap used by checkWidth, compared against the display size in pixels.
         */
        internal val MAX_WIDTH = Screen.dp(400)

        /**
         * Added around parentContent in show() unless the dialog is a list without buttons.
         */
        private val PARENT_TOP_PADDING = Screen.dp(8)
        private val PARENT_BOTTOM_PADDING = Screen.dp(14)
    }
}
