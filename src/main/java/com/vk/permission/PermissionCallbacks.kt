/*
 * Holds the requested permissions, optional grant and denial callbacks, and a rationale resource
 * id.
 */
package com.vk.permission

class PermissionCallbacks(
    val permissions: Array<String>,
    val positiveCallback: (() -> Unit)?,
    val negativeCallback: ((List<String>) -> Unit)?,
    val rationaleSettingsResId: Int = 0
)
