/*
 * Runs a registration chain after a VK Connect login. It first exchanges the access or silent
 * token for a token result. If that result lists an account of type "e", the account becomes the
 * success result; otherwise the chain binds the token, saves the bind token and runs signup
 * preparation, whose response becomes the success result. Each step is added from onExecuteCommand
 * only after the previous one reports OK, and any other status, or a missing token, sets a unit
 * failure result.
 */
package ru.pelraro.registration.request

import android.content.Context
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.AuthenticatorConfig
import ru.pelraro.auth.request.BindInitRequest
import ru.pelraro.auth.request.VkTokenRequest as VKTokenRequest
import ru.pelraro.auth.request.VkTokenAccessRequest
import ru.pelraro.auth.request.VkTokenSilentRequest
import ru.pelraro.auth.storage.AuthStorage
import ru.pelraro.auth.webview.VKConnectAuthResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProvider

class RegisterWithVKConnectChain(
    private val context: Context,
    vkConnectAuthResult: VKConnectAuthResult
) : CommandGroup<Either<Any, Unit>>() {

    private val paramsProvider = AuthenticatorConfig.getInstance().getConfiguration()
        .getParamsProviderFactory().createParamsProvider(Authenticator.ValidAccountTypes.MAIL_RU.value, context)

    /**
     * The access token takes priority over the silent token; with neither, no command is queued
     * and the failure result is set at once.
     */
    init {
        val vkTokenRequest: VKTokenRequest? =
            if (vkConnectAuthResult.accessToken != null) {
                VkTokenAccessRequest(context, vkConnectAuthResult, paramsProvider.clientId, paramsProvider.clientSecret)
            } else if (vkConnectAuthResult.silentToken != null) {
                VkTokenSilentRequest(context, vkConnectAuthResult, paramsProvider.clientId, paramsProvider.clientSecret)
            } else {
                null
            }
        if (vkTokenRequest != null) {
            addCommand(vkTokenRequest)
        } else {
            fail()
        }
    }

    /**
     * Runs onOk with the status as its receiver only for CommandStatus.OK; any other result,
     * including null, sets the failure result.
     */
    private fun Any?.doIfOk(onOk: CommandStatus.OK<*>.() -> Unit) {
        if (this is CommandStatus.OK<*>) {
            onOk()
        } else {
            fail()
        }
    }

    private fun fail() {
        setResult(Either.unitFailure())
    }

    override fun <R> onExecuteCommand(command: Command<*, R>, executorProvider: ExecutorProvider): R {
        // The base call runs the command first, so its status can decide the next step; the base
        // result is returned unchanged.
        val baseResult = super.onExecuteCommand(command, executorProvider)
        when (command) {
            is VKTokenRequest -> baseResult.doIfOk {
                val result = data as VKTokenRequest.TokenResult
                result.accounts.find { it.type == "e" }?.let {
                    setResult(Either.success(it))
                } ?: addCommand(BindInitRequest(context, result.token))
            }

            is BindInitRequest ->
                baseResult.doIfOk {
                    val result = data as BindInitRequest.BindInitResult
                    AuthStorage.saveBindToken(result.bindToken)
                    addCommand(SignupPrepareRequest(context))
                }
            is SignupPrepareRequest ->
                baseResult.doIfOk {
                    val result = data as SignupPrepareRequest.Response
                    setResult(Either.success(result))
                }
        }
        return baseResult
    }
}
