package com.vk.core.extensions

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import android.widget.EditText
import android.widget.TextView

@SuppressLint("DiscouragedPrivateApi")
fun EditText.setCursorColor(color: Int) {
    val textString = text.toString() // in case there is any text typed already

    val selectionStart = this.selectionStart
    val selectionEnd = this.selectionEnd

    // reflection to get and set the cursor.
    // Private api, need try/catch.
    try {
        // get the cursor resource id
        val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        field.isAccessible = true
        val drawableResId = field.getInt(this)

        // get the editor
        val editorField = TextView::class.java.getDeclaredField("mEditor")
        editorField.isAccessible = true
        val editor = editorField.get(this)

        // get the drawable and set a color filter
        val drawable = context.getDrawableCompat(drawableResId)!!
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        // The editor keeps two cursor drawables, and the same tinted one fills both.
        val drawables = arrayOf(drawable, drawable)

        // set the drawables
        val fieldEditor = editor.javaClass.getDeclaredField("mCursorDrawable")
        fieldEditor.isAccessible = true
        fieldEditor.set(editor, drawables)
    } catch (e: Exception) {
        // do nothing
    }

    // setText moves the caret, so the selection saved earlier is put back.
    setText(textString)
    setSelection(selectionStart, selectionEnd)
}
