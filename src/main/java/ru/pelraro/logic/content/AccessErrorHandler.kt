/*
 * Routes access-related exceptions to the matching callback on the holder and reports whether each
 * was handled. The public entry point checks the throwable against seven exception types and calls
 * a private handler for the one that matches. Each handler logs an error, invokes one holder
 * callback with any data the exception carries, and returns true. Any other throwable returns
 * false and triggers no callback. The data manager supplies the application context for analytics
 * and the active folder id for logging.
 */
package ru.pelraro.logic.content

import android.content.Context

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.error.ErrorHandler
import ru.pelraro.logic.content.impl.FolderResolveException
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "AccessErrorHandler", logLevel = Level.D)
class AccessErrorHandler(
        private val dataManager: MailContentManager,
        private val holder: AccessCallbackHolderWrapper,
) : ErrorHandler {

    /**
     * Read from the data manager on every access rather than stored, so it always matches that
     * manager's current context.
     */
    private val applicationContext: Context
        get() = dataManager.applicationContext

    /**
     * Branches are tested top to bottom and the first matching type wins; false signals that this
     * handler did nothing, leaving the throwable to be dealt with elsewhere.
     */
    override suspend fun handleAccessErrorException(throwable: Throwable): Boolean = when (throwable) {
        is AuthAccess.AuthAccessException -> handleAuthException(holder, throwable)
        is FolderAccess.FolderAccessException -> handleFolderException(holder, throwable)
        is PinAccess.PinAccessException -> handlePinAccessException(holder, throwable)
        is ActivityAccess.NotResumedException -> handleNotResumedException(holder, throwable)
        is PermissionAccess.PermissionException -> handlePermissionException(holder, throwable)
        is FolderResolveException -> handleFolderResolveException(holder, throwable)
        is AccessibilityException -> handleAccessibilityException(holder, throwable)
        else -> false
    }

    private suspend fun handleAccessibilityException(holder: AccessCallbackHolderWrapper,
                                                     exception: AccessibilityException): Boolean {
        LOG.e("Accessibility exception: Boolean")
        holder.onAccessibilityException()

        // Besides the holder callback, this handler alone also sends an analytics event, built
        // from the application context.
        MailAppDependencies.analytics(applicationContext).accessErrorProfileNull()

        return true
    }

    private suspend fun handleFolderResolveException(holder: AccessCallbackHolderWrapper,
                                                     exception: FolderResolveException): Boolean {
        LOG.e("folder resolve exception ")
        val folderId = exception.unresolvedFolderId
        // The unresolved folder id from the exception is passed through unchanged for the holder
        // to act on.
        holder.onCannotResolveFolder(folderId)
        return true
    }

    private suspend fun handlePinAccessException(holder: AccessCallbackHolderWrapper,
                                                 exception: PinAccess.PinAccessException): Boolean {
        LOG.e("pin access exception ")
        holder.onPinAccessDenied()
        return true
    }

    private suspend fun handlePermissionException(holder: AccessCallbackHolderWrapper,
                                                  exception: PermissionAccess.PermissionException): Boolean {
        LOG.e("permission access exception ")
        val permissions = exception.permissions
        // The exception's permission list goes to the holder as is, so the holder decides which
        // permissions to request again.
        holder.onPermissionDenied(permissions)
        return true
    }

    private suspend fun handleFolderException(holder: AccessCallbackHolderWrapper,
                                              exception: FolderAccess.FolderAccessException): Boolean {
        // The data manager's active folder id is logged alongside the denial.
        LOG.e("folder access exception " + dataManager.activeFolderId)
        val folder = exception.inaccessibleFolder
        holder.onFolderAccessDenied(folder)
        return true
    }

    private suspend fun handleNotResumedException(holder: AccessCallbackHolderWrapper,
                                                  exception: ActivityAccess.NotResumedException): Boolean {
        LOG.e("not resumed exception ")
        holder.onActivityNotResumed()
        return true
    }

    private suspend fun handleAuthException(holder: AccessCallbackHolderWrapper,
                                            exception: AuthAccess.AuthAccessException): Boolean {
        // This is the only handler that logs the throwable itself, so its stack trace is kept.
        LOG.e("auth access denied", exception)
        // The data manager is handed over along with the exception, so the holder's auth flow can
        // work with the same manager.
        holder.onAuthAccessDenied(dataManager, exception)
        return true
    }

    companion object {
        /**
         * One logger per class, shared by all instances.
         */
        private val LOG = Log.getLog(AccessErrorHandler::class.java)
    }
}
