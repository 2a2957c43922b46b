package com.vk.permission

/**
 * What the stub's button does; canAccess true means access can be used at once, false that
 * the permissions have to be asked for again.
 */
fun interface GrantAccessAction {
    fun onGrantAccess(canAccess: Boolean)
}
