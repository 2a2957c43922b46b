/*
 * Banner row that, after the base class binds each child, also routes three ad views by id to the
 * base view's install, snippet and subject roles.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.my.mail.R

class MyTargetBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MailsBannerView(context, attrs, defStyleAttr) {

    override fun bindChildView(child: View) {
        // Base binding runs first for every child, whatever its id.
        super.bindChildView(child)
        when (child.id) {
            R.id.nativeads_call_to_action -> setInstall(child)
            R.id.nativeads_domain -> setSnippet(child)
            R.id.nativeads_title -> setSubjectView(child)
        }
    }
}
