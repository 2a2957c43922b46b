/*
 * Drives the inline reply field under a message. createView must precede every other call, since
 * it finds the views and wires the send, open-edit, clean and input handlers that the rest use
 * through lateinit properties. setReplyText appends suggested text and records it in lastReply and
 * replyPending. The send button passes the final text to sendReply, and the open-edit button
 * passes it to onSettingChanged. Focus changes are reported to the view callbacks, and
 * onFinishedInteraction fires when the field loses focus while empty or is cleared while
 * unfocused.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.my.mail.R
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate as SmartReplyPresenter
import android.text.util.Rfc822Tokenizer
import ru.pelraro.widget.SimpleTextWatcher

internal class FastReplyEditor(private val view: FastReplyEditCallbacks,
                      private val analytic: FastReplyAnalytics,
                      private val fastReplyConfig: FastReplyConfig,
                      private val onFinishedInteraction: () -> Unit) {

    lateinit var smartReplyActionDelegate: SmartReplyPresenter<*>
    private var inputMethodManager: InputMethodManager? = null

    lateinit var editView: ViewGroup
    lateinit var editReplyField: EditText
    private var replyPending: Boolean = false
    private var lastReply: String? = null

    // Shows the send button when the input gets text and hides it when the input is emptied
    private val textWatcher = object : SimpleTextWatcher() {

        // Holds whether the field had text just before the current edit, so the button changes
        // only on an empty/non-empty transition.
        private var wasNotEmpty: Boolean = false

        override fun afterTextChanged(s: Editable) {
            val isNotEmpty = s.isNotEmpty()
            if (isNotEmpty != wasNotEmpty) {
                if (isNotEmpty) {
                    showSendButton()
                } else {
                    hideSendButton()
                }
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Reads the field itself, not s. Typing "a" into an empty field goes from false to
            // true and shows the button, while a second character changes nothing.
            wasNotEmpty = editReplyField.length() != 0
        }

    }

    private fun hideSendButton() {
        // Animates the layout change inside editView when the button disappears.
        TransitionManager.beginDelayedTransition(editView)
        editView.findViewById<View>(R.id.fast_reply_send)?.visibility = View.GONE
    }

    private fun bindCleanButton(editContainer: ViewGroup) {
        val clearButton: View = editContainer.findViewById(R.id.fast_reply_clean_input)
        // Visibility comes only from config, and the listener is attached either way.
        clearButton.visibility = if (fastReplyConfig.cleanBtnEnabled) View.VISIBLE else View.GONE
        clearButton.setOnClickListener {
            analytic.onCleanInput()
            // Emptying the text makes the watcher hide the send button.
            editReplyField.setText("")

            // When the field is focused, the focus listener reports the end later, once focus
            // leaves an empty field.
            if (!isInputFocused()) {
                onFinishedInteraction()
            }
        }
    }

    private fun bindOpenEditButton(editContainer: ViewGroup) {
        val openEditButton: View = editContainer.findViewById(R.id.fast_reply_open_edit)
        openEditButton.setOnClickListener {
            analytic.onOpenFullScreenEdit()
            val editedReply = editReplyField.text.toString()
            // True only when lastReply is non-null and equal to the field. After
            // setReplyText("Ok") with no edits this gives true. After a second append of "Thanks",
            // the field holds "Ok Thanks", lastReply is "Thanks", and the result is false.
            smartReplyActionDelegate.onSettingChanged(editedReply, lastReply?.equals(editedReply) ?: false)
        }
    }

    private fun bindInputField(editContainer: ViewGroup, insetsHandler: ReplyGestureInsetsHandler) {
        editReplyField = editContainer.findViewById(R.id.fast_reply_input)
        editReplyField.run {
            // Each focus change refreshes insets so the padding rule in createView runs again.
            // Gaining focus cancels, losing it while empty finishes the interaction, and losing it
            // with text resumes.
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                insetsHandler.invokeRefresh()
                if (hasFocus) {
                    view.onEditCancelled()
                } else if (length() == 0) {
                    onFinishedInteraction()
                } else {
                    view.onEditResumed()
                }
            }
            maxLines = fastReplyConfig.maxLines
            addTextChangedListener(textWatcher)
        }
    }

    private fun bindSendButton(editContainer: ViewGroup) {
        val sendButton: View = editContainer.findViewById(R.id.fast_reply_send)
        sendButton.setOnClickListener {
            // replyPending tells analytics whether setReplyText has been called on this editor.
            analytic.onSendClicked(replyPending)
            val editedReply = editReplyField.text.toString()
            // The callbacks hear that editing finished before the text is handed to sendReply.
            view.onEditFinished()
            smartReplyActionDelegate.sendReply(editedReply)
        }
    }

    private fun showSendButton() {
        TransitionManager.beginDelayedTransition(editView)
        editView.findViewById<View>(R.id.fast_reply_send)?.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun setReplyText(reply: String) {
        // Only the latest appended piece is kept, not the whole field.
        this.lastReply = reply
        replyPending = true
        // A space separates appended pieces: starting from empty, "Ok" then "Thanks" gives "Ok
        // Thanks".
        if (editReplyField.length() != 0) {
            editReplyField.append(" $reply")
        } else {
            editReplyField.append(reply)
        }
    }

    fun clearInput() {
        // Clearing fires the watcher, and if the field held focus, clearFocus then triggers the
        // focus listener with an empty field. The keyboard is hidden only when a manager was
        // obtained.
        editReplyField.setText("")
        editReplyField.clearFocus()
        inputMethodManager?.hideSoftInputFromWindow(editView.windowToken, 0)
    }

    fun updateHint(headerInfo: HeaderInfo) {
        // More than one recipient means the reply goes to all
        val multiContact =
                Rfc822Tokenizer.tokenize(headerInfo.to.orEmpty()).size.compareTo(1) > 0
        editReplyField.setHint(if (multiContact) R.string.mailbox_reply_all_to_all else R.string.mailbox_reply_all_to_sender)
    }

    fun isInputFocused(): Boolean  = editReplyField.hasFocus()

    fun createView(container: View) : ViewGroup {
        // The safe cast leaves null when the service is missing, and the keyboard calls are then
        // skipped.
        inputMethodManager = container.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        editView = container.findViewById(R.id.fast_reply_edit_container)

        // Bottom padding stays zero while the input is focused and otherwise uses the value the
        // handler reports.
        val insetsHandler = ReplyGestureInsetsHandler(container) { bottom: Int ->
            editView.setPadding(0, 0,
                    0,
                    if (isInputFocused()) 0 else bottom)
        }

        // The button listeners read editReplyField only on click, so binding the input field last
        // is enough.
        bindSendButton(editView)
        bindOpenEditButton(editView)
        bindCleanButton(editView)
        bindInputField(editView, insetsHandler)

        return editView
    }

    fun focusInput() {
        editReplyField.requestFocus()
        // Focus is requested first so the keyboard attaches to this field.
        inputMethodManager?.showSoftInput(editReplyField, 0)
    }

}
