package ru.pelraro.permissions

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Makes the permission screens of the requester: an activity or a fragment asks the system, and
 * tells the user the reason in a toast.
 */
object PermissionFactory {

    val viewFactory = ViewFactory()

    class ViewFactory {

        fun create(activity: FragmentActivity): PermissionView = object : PermissionView {
            override fun shouldShowRationale(permission: String) =
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

            override fun requestPermissions(permissions: List<String>, requestCode: Int) =
                ActivityCompat.requestPermissions(activity, permissions.toTypedArray(), requestCode)

            override fun showMessage(@StringRes messageId: Int) =
                Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show()
        }

        /**
         * The fragment asks, so the result reaches its onRequestPermissionsResult.
         */
        fun create(fragment: Fragment): PermissionView = object : PermissionView {
            override fun shouldShowRationale(permission: String) =
                fragment.shouldShowRequestPermissionRationale(permission)

            override fun requestPermissions(permissions: List<String>, requestCode: Int) =
                fragment.requestPermissions(permissions.toTypedArray(), requestCode)

            override fun showMessage(@StringRes messageId: Int) =
                Toast.makeText(fragment.requireContext(), messageId, Toast.LENGTH_LONG).show()
        }
    }
}
