/*
 * Forwards access-failure events to an AccessCallBackHolder, switching each notify call onto the
 * main dispatcher. The auth-denied path also resolves which mailbox profile to report. When that
 * profile is the one in the current mailbox context, it clears the context first.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile

class AccessCallbackHolderWrapper(private val holder: AccessCallBackHolder) {

    fun getHolder(): AccessCallBackHolder = holder

    /**
     * Each handler suspends the caller until the holder has been notified on the main dispatcher,
     * so background coroutines can call it directly.
     */
    suspend fun onActivityNotResumed() = withContext(Dispatchers.Main) {
        holder.notifyActivityNotResumed()
    }

    suspend fun onPinAccessDenied() = withContext(Dispatchers.Main) {
        holder.notifyPinAccessDenied()
    }

    suspend fun onFolderAccessDenied(folder: MailBoxFolder) = withContext(Dispatchers.Main) {
        holder.notifyFolderAccessDenied(folder)
    }

    suspend fun onAuthAccessDenied(dataManager: MailContentManager, e: AuthAccess.AuthAccessException) =
        withContext(Dispatchers.Main) {
            val login = e.login
            // With no login in the exception, the current context profile is reported, which may
            // be null. With a login matching the current profile, that profile is reported after
            // the context is cleared. Otherwise the profile is looked up by login without touching
            // the context.
            val profile: MailboxProfile? = if (login == null) {
                dataManager.mailboxContext.profile
            } else {
                // The profile is taken before the context is cleared
                val currentProfile = dataManager.mailboxContext.profile
                if (currentProfile != null && currentProfile.login == login) {
                    dataManager.mailboxContext.clear()
                    currentProfile
                } else {
                    dataManager.findMailboxProfile(login)
                }
            }
            holder.notifyAuthAccessDenied(profile)
        }

    suspend fun onAccessibilityException() = withContext(Dispatchers.Main) {
        holder.notifyAccessibilityException()
    }

    suspend fun onCannotResolveFolder(unresolvedFolderId: Long) = withContext(Dispatchers.Main) {
        holder.notifyCannotResolveFolder(unresolvedFolderId)
    }

    suspend fun onPermissionDenied(permissions: List<Permission>) = withContext(Dispatchers.Main) {
        holder.notifyPermissionDenied(permissions)
    }
}
