package com.vk.permission

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.vk.core.util.Screen

/**
 * Shown in place of content that needs permissions the user refused: a message and a button
 * that runs the grant access action with canAccess false, so the permissions are asked for again
 * (or the app settings are offered).
 */
class PermissionStubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val messageView = TextView(context)
    private val button = Button(context)
    private var grantAccessAction: GrantAccessAction? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = Screen.dp(16)
        setPadding(padding, padding, padding, padding)
        messageView.gravity = Gravity.CENTER
        addView(messageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        button.setText(R.string.vk_permission_grant_access)
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
        button.setOnClickListener {
            grantAccessAction?.onGrantAccess(false)
        }
    }

    fun setMessageTextResId(@StringRes messageResId: Int) {
        messageView.setText(messageResId)
    }

    /**
     * All arguments are resource ids: three colours and the button background drawable.
     */
    fun setColors(@ColorRes background: Int, @ColorRes text: Int, @ColorRes buttonText: Int, @DrawableRes buttonBackground: Int) {
        setBackgroundColor(ContextCompat.getColor(context, background))
        messageView.setTextColor(ContextCompat.getColor(context, text))
        button.setTextColor(ContextCompat.getColor(context, buttonText))
        button.setBackgroundResource(buttonBackground)
    }

    fun setGrantAccessAction(action: GrantAccessAction) {
        grantAccessAction = action
    }
}
