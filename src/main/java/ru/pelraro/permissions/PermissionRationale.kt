/*
 * Carries the permissions that need a rationale and keeps only a weak reference to the view.
 */
package ru.pelraro.permissions

import java.lang.ref.WeakReference

class PermissionRationale(view: PermissionView, private val permissions: List<String>, requestCode: Int) {

    private val viewRef = WeakReference(view)

    fun getPermissions() = permissions
}
