/*
 * Welcome page for storage access. isFinal, which makes the chain stop on this page, is true only
 * on API 23 and above while WRITE_EXTERNAL_STORAGE is not granted; otherwise each call reports to
 * analytics that the storage view was not shown.
 */
package ru.pelraro.ui.welcome.factory

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.Permission
import ru.pelraro.ui.fragments.ExternalStoragePermissionFragment

class StoragePermissionFactory(private val context: Context) : PermissionWelcomePage() {

    override fun createFragment(): Fragment = ExternalStoragePermissionFragment()

    override fun isFinal(): Boolean {
        val permissionGranted = Permission.WRITE_EXTERNAL_STORAGE.isGranted(context) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        if (permissionGranted) {
            MailAppDependencies.analytics(context).storageAccessNotShown()
        }
        return !permissionGranted
    }
}
