package com.vk.permission

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Runtime permission checks and requests through EasyPermissions; the rationale shown before a
 * repeated request is [messageResId].
 */
object PermissionHelper {

    fun requestPermissions(activity: Activity, requestCode: Int, permissions: Array<String>, @StringRes messageResId: Int) {
        EasyPermissions.requestPermissions(activity, activity.getString(messageResId), requestCode, *permissions)
    }

    fun requestPermissions(fragment: Fragment, requestCode: Int, permissions: Array<String>, @StringRes messageResId: Int) {
        EasyPermissions.requestPermissions(fragment, fragment.getString(messageResId), requestCode, *permissions)
    }

    fun allPermissionGranted(context: Context, permissions: Array<String>): Boolean =
        EasyPermissions.hasPermissions(context, *permissions)

    fun somePermissionNotGranted(context: Context, permissions: Array<String>): Boolean =
        !allPermissionGranted(context, permissions)

    /**
     * True when the user chose "don't ask again" for one of the permissions, so only the app
     * settings can grant it.
     */
    fun somePermissionPermanentlyDenied(activity: Activity, permissions: List<String>): Boolean =
        EasyPermissions.somePermissionPermanentlyDenied(activity, permissions)

    fun appSettingsDialogBuilder(activity: Activity) = AppSettingsDialog.Builder(activity)

    fun appSettingsDialogBuilder(fragment: Fragment) = AppSettingsDialog.Builder(fragment)
}
