/*
 * Runs the social registration command for the given account data on the shared executor and
 * publishes its outcome into a state holder created by this presenter-based class. Callbacks are
 * observed on the main thread. A finished command's Either is stored as is, an exception becomes a
 * failure holding CommandStatus.ERROR, and a cancellation leaves the state unchanged.
 */
package ru.pelraro.ui.registration.confirm

import android.content.Context
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.auth.request.AuthResult2
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProviderHolder
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.registration.request.SocialRegistrationCmd
import ru.pelraro.registration.ui.AccountData

class RegistrationInteractor(private val context: Context, private val accountData: AccountData) : BasePresenter() {
    private val resultLiveData = createState<Either<AuthResult2, CommandStatus<*>>>()

    /**
     * Each call starts a new command but returns the same holder, so existing observers also
     * receive results from later runs.
     */
    fun registerSocialAccount(): StateHolder<Either<AuthResult2, CommandStatus<*>>> {
        SocialRegistrationCmd(context, accountData)
                .execute(ExecutorProviderHolder.getProvider())
                .observe(Schedulers.mainThread(), object : ObservableFuture.CommandCallback<Either<AuthResult2?, CommandStatus<*>?>> {
                    // The cast only drops the nullable type arguments. Because of erasure it
                    // checks nothing beyond Either itself at run time.
                    @Suppress("UNCHECKED_CAST")
                    override fun onDone(result: Either<AuthResult2?, CommandStatus<*>?>) =
                            resultLiveData.setValue(result as Either<AuthResult2, CommandStatus<*>>)

                    override fun onError(e: Exception?) =
                            resultLiveData.setValue(Either.factory.failure<AuthResult2, CommandStatus<*>>(CommandStatus.ERROR<AuthResult2>()))

                    override fun onCancelled() {
                        //no op
                    }
                })
        return resultLiveData
    }
}
