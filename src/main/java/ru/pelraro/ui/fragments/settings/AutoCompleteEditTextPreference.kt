/*
 * Replaces the preference's plain text field with an AutoCompleteTextView that suggests entries
 * from the test_urls string array. A click on the field opens the whole suggestion list and a long
 * click empties it.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import com.my.mail.R
import ru.pelraro.ui.bottomsheet2.AppAlertDialog

class AutoCompleteEditTextPreference : EditTextPreference {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context, null)

    override fun createEditText(context: Context, attrs: AttributeSet?) {
        // The view gets its context from an AppAlertDialog builder, while the adapter below uses
        // the preference's own context.
        val editText = AutoCompleteTextView(AppAlertDialog.Builder(context).getContext(), attrs)
        editText.setOnClickListener(ShowDropDownListener(editText))
        editText.setOnLongClickListener(ClearTextListener(editText))
        // A threshold of 1 starts filtering suggestions after the first typed character.
        editText.threshold = 1
        val items: Array<String> = context.resources.getStringArray(R.array.test_urls)
        editText.setAdapter(ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items))
        // Storing it in the inherited mEditText field is what makes the parent preference use this
        // view; the id is set right after.
        mEditText = editText
        mEditText?.id = R.id.edit
    }

    private class ShowDropDownListener(
        private val view: AutoCompleteTextView
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            view.showDropDown()
        }
    }

    private class ClearTextListener(
        private val view: AutoCompleteTextView
    ) : View.OnLongClickListener {

        override fun onLongClick(v: View): Boolean {
            view.text.clear()
            // Returning true consumes the long click, so it is not also handled as a click that
            // would open the drop-down.
            return true
        }
    }
}
