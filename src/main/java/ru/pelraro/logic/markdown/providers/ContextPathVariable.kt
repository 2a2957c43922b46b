package ru.pelraro.logic.markdown.providers

import android.accounts.Account
import android.content.Context
import android.preference.PreferenceManager

/**
 * A path variable that reads its value through the context.
 */
abstract class ContextPathVariable(path: String, protected val context: Context) : PathVariable(path) {

    /**
     * The account of the current login (as the data manager stores it), or null while there is
     * none.
     */
    protected val account: Account?
        get() = PreferenceManager.getDefaultSharedPreferences(context).getString("cur_account_login", null)
            ?.let { Account(it, "com.my.mail") }
}
