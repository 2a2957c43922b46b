/*
 * Welcome page for contacts access. isFinal, which makes the chain stop on this page, is true only
 * on API 23 and above while READ_CONTACTS is not granted; otherwise each call reports to analytics
 * that the contacts view was not shown.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.ContactsPermissionFragment

class ContactsPermissionFactory(private val context: Context) : PermissionWelcomePage() {

    override fun createFragment(): Fragment = ContactsPermissionFragment()

    override fun isFinal(): Boolean {
        val permissionGranted = Permission.READ_CONTACTS.isGranted(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        if (permissionGranted) {
            MailAppDependencies.analytics(context).contactAccessViewNotShown()
        }
        return !permissionGranted
    }
}
