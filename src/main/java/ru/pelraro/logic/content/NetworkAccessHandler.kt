/*
 * Reacts to each completed mail command by inspecting its status and result. Auth failures are
 * reported to analytics, may clear the current profile and notify the access callback; a denied
 * folder is marked and announced; a switch-to-IMAP status makes an IMAP variant of the handler's
 * profile the default; a missing folder is passed on only when the handler's profile is the
 * current one. All notifications go through the access callback. The handler's profile defaults to
 * the data manager's current profile as it is when the handler is built.
 */
package ru.pelraro.logic.content

import ru.pelraro.access.AccessHolderBase
import ru.pelraro.access.ErrorResolver
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.DomainEvaluator
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.network.NetworkCommandStatus
import ru.pelraro.serverapi.AuthorizationAwareCommand
import ru.pelraro.serverapi.MailCommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "NetworkAccessHandler")
class NetworkAccessHandler(
        private val dataManager: MailContentManager,
        accessCallback: AccessHolderBase,
        private var profile: MailboxProfile? = dataManager.currentProfile.profile)
    : ErrorResolver {

    /**
     * The cast throws ClassCastException at construction when the supplied holder is any other
     * kind of AccessHolderBase.
     */
    private val accessCallback = accessCallback as AccessCallBackHolder

    companion object {
        @JvmStatic private val log = Log.getLog(NetworkAccessHandler::class.java)
    }

    // Picks the profile named by the auth failure, falling back to the handler's profile
    private fun resolveProfile(command: Command<*, *>): MailboxProfile? {
        val status = if (command is AuthorizationAwareCommand) command.authStatus else null
        // Only NO_AUTH and BAD_SESSION carry auth info; other statuses, commands that are not
        // auth-aware, a null login or a login with no matching mailbox all fall back to the
        // handler's profile.
        val authFailed = when (status) {
            is NetworkCommandStatus.NO_AUTH -> status.getAuthInfo()
            is NetworkCommandStatus.BAD_SESSION -> status.getAuthInfo()
            else -> null
        }
        return if (authFailed != null && authFailed.getLogin() != null) {
            return dataManager.findMailboxProfile(authFailed.getLogin()) ?: profile
        } else profile
    }

    private fun handleNoAuth(command: Command<*, *>) {
        val authFailedProfile = resolveProfile(command)
        val currentProfileHolder = dataManager.currentProfile
        val currentProfile = currentProfileHolder.profile
        // Analytics run first, so the domain is evaluated from the profile that is still current.
        reportAuthError(command, currentProfile)
        // The current profile is cleared only when the failed account is the one in use; a failure
        // for another account still notifies the callback but leaves the current profile in place.
        if (authFailedProfile?.login == currentProfile.login) {
            currentProfileHolder.clear()
        }
        log.d("NO_AUTH mAccessCallbackHolder = ${accessCallback}")
        accessCallback.notifyAuthAccessDenied(authFailedProfile)
    }

    private fun handleFolderAccessDenied(folderId: Long) {
        log.d("FOLDER_ACCESS_DENIED for folder id = $folderId")
        val folder = dataManager.findFolder(null, folderId)
        if (folder != null) {
            // Sets accessType to 1 on the found folder before notifying; an unknown folder id
            // notifies no one.
            folder.accessType = 1
            accessCallback.notifyFolderAccessDenied(folder)
        }
    }

    private fun handleFolderNotExist(s: MailCommandStatus.ERROR_FOLDER_NOT_EXIST) {
        val profileHolder = dataManager.currentProfile
        // The failure is forwarded only when the handler's profile and the current profile share a
        // login, and two null logins count as equal; otherwise it is only logged.
        if (profileHolder.profile?.login == profile?.login) {
            log.d("Folder not exist fail will be handled by ${accessCallback}")
            accessCallback.notifyCannotResolveFolder(s.data)
        } else {
            log.w("No access callback holder. Cannot process folder load fail.")
        }
    }

    private fun switchTransport(type: MailboxProfile.TransportType) {
        profile?.run {
            // The result of the profile's switchTransport becomes the default profile, but this
            // handler's own profile field is not updated; a null profile does nothing.
            dataManager.setDefaultProfile(switchTransport(type))
        }
    }

    private fun isAuthFailure(status: CommandStatus<*>): Boolean {
        return status is NetworkCommandStatus.NO_AUTH
                || status is NetworkCommandStatus.AUTH_CANCELLED
                || status is NetworkCommandStatus.ERROR_INVALID_LOGIN
                || status is NetworkCommandStatus.BAD_SESSION
    }

    private fun isFolderAccessDenied(status: CommandStatus<*>)
            = status is NetworkCommandStatus.FOLDER_ACCESS_DENIED

    private fun isFolderNotExist(d: Any) = d is MailCommandStatus.ERROR_FOLDER_NOT_EXIST

    private fun isSwitchToImap(status: CommandStatus<*>)
            = status is MailCommandStatus.SWITCH_TO_IMAP

    private fun reportAuthError(command: Command<*, *>, profile: MailboxProfile?) {
        val application = dataManager.application
        // The unconditional cast holds because this is only reached from handleNoAuth, which runs
        // only for AuthorizationAwareCommand.
        val status = (command as AuthorizationAwareCommand).authStatus
        val domainEvaluator = DomainEvaluator(CommonDataManager.from(application).getBlockedLogins())
        val domain = domainEvaluator.evaluate(profile)
        // The non-null assertion throws when the evaluator returns no domain for the profile.
        MailAppDependencies.analytics(application).onAuthCommandCompletedError(status::class.java.simpleName, domain!!)
    }

    override fun onCommandCompleted(command: Command<*, *>) {
        if (command is AuthorizationAwareCommand) {
            val status = command.authStatus
            if (isAuthFailure(status)) {
                log.d("Command ${command::class.java.simpleName} " +
                        "with auth failed status ${status::class.java.simpleName}")
                handleNoAuth(command)
            } else if (isFolderAccessDenied(status)) {
                // The FOLDER_ACCESS_DENIED status is expected to carry the folder id as its data,
                // and the cast throws if it does not.
                handleFolderAccessDenied(status.data as Long)
            } else if (isSwitchToImap(status)) {
                switchTransport(MailboxProfile.TransportType.IMAP)
            }
        }
        // The result check runs for every command, whether or not it is auth-aware, and
        // independently of the status branch above.
        val commandResult = command.result
        if (isFolderNotExist(commandResult)) {
            handleFolderNotExist(commandResult as MailCommandStatus.ERROR_FOLDER_NOT_EXIST)
        }
    }
}
