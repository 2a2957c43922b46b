/*
 * Loads the data for the email binding flow and publishes each outcome as an Either state. The
 * bind token is requested with the "token" argument and then kept in agToken and AuthStorage.
 * Signup-prepare data is fetched only after a bind token exists and is cached in signupResponse.
 * Repeat calls reuse both caches and skip the network. Every failure path publishes a unit
 * failure.
 */
package ru.pelraro.ui.auth.bind

import android.content.Context
import android.os.Bundle
import ru.pelraro.arbiter.ThrowingFutureObserver
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.auth.request.BindInitRequest
import ru.pelraro.auth.storage.AuthStorage
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProviderHolder
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.registration.request.SignupPrepareRequest

class BindEmailViewModel(private val context: Context, private val args: Bundle) : BasePresenter() {

    /**
     * Set only by loadBindEmailInfo: success carries a BindEmailInfo holding only the token,
     * failure carries Unit.
     */
    val infoEvents = createState<Either<BindEmailInfo, Unit>>()
    /**
     * Set only by loadSignupPrepare; a failure at either step, bind token or signup prepare,
     * arrives here as unitFailure.
     */
    val signupEvents = createState<Either<SignupPrepareRequest.Response, Unit>>()

    /**
     * Filled by requestSignupPrepare, and checked before AuthStorage when deciding whether a new
     * request is needed.
     */
    var signupResponse: SignupPrepareRequest.Response? = null

    /**
     * An empty value means no bind token has been obtained yet; both load methods check length > 0
     * to decide whether to request one.
     */
    var agToken: String = ""

    /**
     * Equality and hashing cover all four fields, so two instances with the same token and lists
     * compare equal.
     */
    class BindEmailInfo(val agToken: String,
                        val phone: String? = null,
                        val socialEmails: List<String> = emptyList(),
                        val bindedEmails: List<String> = emptyList()){
        override fun equals(other: Any?): Boolean {
            return  when {
                this === other -> true
                other is BindEmailInfo -> agToken == other.agToken && phone == other.phone &&  socialEmails == other.socialEmails && bindedEmails == other.bindedEmails
                else -> false
            }
        }

        override fun hashCode(): Int {
            var result = agToken.hashCode()
            // A null phone hashes to 0 through Kotlin's hashCode extension on nullable values.
            result = 31 * result + phone.hashCode()
            result = 31 * result + socialEmails.hashCode()
            result = 31 * result + bindedEmails.hashCode()
            return result
        }

        override fun toString(): String {
            return "BindEmailInfo(agToken=$agToken, phone=$phone, socialEmails=$socialEmails, bindedEmails=$bindedEmails)"
        }
    }

    /**
     * With a missing or empty "token" argument, this fails at once and sends no request.
     */
    private fun requestBindToken(onSuccess: (String) -> Unit,
                         onFail:() -> Unit) {
        val token = args.getString("token")
        if (token.isNullOrEmpty()) {
            onFail();
            return
        }
        BindInitRequest(context, token)
            .execute(ExecutorProviderHolder.getProvider())
            .observe(Schedulers.immediate(),object: ThrowingFutureObserver<CommandStatus<*>>() {
                override fun onDone(res: CommandStatus<*>) {

                    when (res) {
                        is CommandStatus.OK<*> -> {
                            // Non-OK statuses go through onError(null) below, so every failure
                            // ends in onFail.
                            val result = res.data as BindInitRequest.BindInitResult
                            val bindtoken = result.bindToken
                            // Saved in both places, so a later load call finds agToken non-empty
                            // and reuses it.
                            AuthStorage.setBindToken(bindtoken)
                            agToken = bindtoken
                            onSuccess(bindtoken)
                        }
                        else -> onError(null)
                    }
                }

                override fun onError(exception: Exception?) {
                    onFail()
                }
            })

    }

    /**
     * On success, caches the response in AuthStorage and signupResponse before calling onSuccess.
     */
    private fun requestSignupPrepare(onSuccess: (SignupPrepareRequest.Response) -> Unit,
                                     onFail: () -> Unit) {
        SignupPrepareRequest(context)
            .execute(ExecutorProviderHolder.getProvider())
            .observe(Schedulers.immediate(), object : ThrowingFutureObserver<CommandStatus<*>>() {
                override fun onDone(res: CommandStatus<*>) {
                    when (res) {
                        is CommandStatus.OK<*> -> {
                            val data = res.data as SignupPrepareRequest.Response
                            AuthStorage.setSignupResponse(data)
                            signupResponse = data
                            onSuccess(data)
                        }
                        else -> onFail()
                    }
                }

                override fun onError(exception: Exception?) {
                    onFail()
                }
            })
    }

    /**
     * For example, the first call with agToken "" sends BindInitRequest, and a second call after
     * success reports the cached token without any request.
     */
    fun loadBindEmailInfo() {
        val onSuccess = { token: String ->
            infoEvents.setValue(Either.OutcomeSuccess(BindEmailInfo(agToken = token)))
        }
        val onFail = {
            infoEvents.setValue(Either.unitFailure())
        }
        if (agToken.length > 0) {
            // Writes the cached token to AuthStorage again before reporting it, as a fresh request
            // would.
            AuthStorage.setBindToken(agToken)
            onSuccess(agToken)
        } else {
            requestBindToken(onSuccess, onFail)
        }
    }

    /**
     * Chains two steps: it gets a bind token first, then the signup data, both from cache when
     * possible. A bind token obtained here does not publish on infoEvents.
     */
    fun loadSignupPrepare() {
        val onSuccess = { data: SignupPrepareRequest.Response ->
            signupEvents.setValue(Either.OutcomeSuccess(data))
        }
        val onFail = {
            signupEvents.setValue(Either.unitFailure())
        }
        // Uses the cached signup data if there is any, otherwise requests it
        val onBindSuccess = { _: String ->
            (signupResponse ?: AuthStorage.getSignupResponse())
                ?.let(onSuccess)
                ?: run { requestSignupPrepare(onSuccess, onFail) }
            Unit
        }
        if (agToken.length > 0) {
            AuthStorage.setBindToken(agToken)
            onBindSuccess(agToken)
        } else {
            requestBindToken(onSuccess = onBindSuccess, onFail = onFail)
        }
    }

    /**
     * Calls AuthStorage.clear(), the shared store both requests write to. agToken and
     * signupResponse live only in this instance.
     */
    override fun onDestroy() {
        AuthStorage.clear()
    }
}
