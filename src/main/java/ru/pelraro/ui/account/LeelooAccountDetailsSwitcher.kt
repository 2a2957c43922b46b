/*
 * Shows an account's login and name in a ViewSwitcher. It fills in the hidden child and then flips
 * to it, so the switcher's in and out animations play between the old and new details. A name line
 * is hidden when the name is empty.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import com.my.mail.R

class LeelooAccountDetailsSwitcher :
        ViewSwitcher {
    private var current: AccountDetail? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Details that compare equal (==) to the last ones shown are ignored, so repeated calls do not
     * replay the animation.
     */
    fun setAccount(login: String, fullName: String) {
        val current = AccountDetail(login, fullName)
        if (this.current != current) {
            this.current = current

            val nextDetails: View = this.nextView
            val currentAccountName =
                    nextDetails.findViewById<TextView>(R.id.current_account_name)
            val currentAccountLogin =
                    nextDetails.findViewById<TextView>(R.id.current_account_login)

            currentAccountLogin.text = login
            currentAccountName.text = fullName
            currentAccountName.visibility = if (fullName.isEmpty()) View.GONE else View.VISIBLE

            this.showNext()
        }
    }
}
