/*
 * Defines a code-checking presenter whose default methods forward each call to an optional
 * delegate, and BaseDelegate, which really holds the entered code and its CodeState. BaseDelegate
 * takes its starting state from the constructor argument first, then from a saved bundle, and
 * otherwise starts a fresh SMS wait. It saves that state back under the same bundle key. While a
 * view is attached, a 500 ms timer moves a timed state on once its delay has passed and refreshes
 * the view; setting the code refreshes it too. processCode matches incoming text against the auth
 * model's pattern, sets the code on the main thread and enters it half a second later.
 */
package com.vk.auth.verification.base

import android.os.Bundle
import com.vk.auth.base.AuthPresenter
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.AuthUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Base logic for presenters, responsible for checking 'some' code.
 */
interface CheckPresenter<V : CheckView, D : CheckPresenter<V, Nothing>> : AuthPresenter<V> {

    /**
     * With the default null delegate, every forwarding method below does nothing unless an
     * implementer supplies a delegate.
     */
    val delegate: D?
        get() = null

    override val authScreen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.PHONE_CODE

    override fun attachView(view: V) {
        delegate?.attachView(view)
    }

    override fun detachView() {
        delegate?.detachView()
    }

    /**
     * The default getter holds no value; only the setter forwards, so an implementer that reads
     * code must override it.
     */
    var code: String
        get() = ""
        set(value) {
            delegate?.code = value
        }

    fun onResendClick() {
        delegate?.onResendClick()
    }

    /**
     * Called with the login whose access should be restored.
     */
    fun onRestoreClicked(login: String?) {
        delegate?.onRestoreClicked(login)
    }

    /**
     * Called when a code has been entered.
     */
    fun onEnterCode() {
        delegate?.onEnterCode()
    }

    override fun onSaveState(outState: Bundle) {
        delegate?.onSaveState(outState)
    }

    /**
     * Looks for a code in [code]; a found code is set and then entered.
     */
    fun processCode(code: String?) {
        delegate?.processCode(code)
    }

    /**
     * Default delegate keeping the entered code and its [CodeState].
     */
    open class BaseDelegate<V : CheckView>(
        initialCodeState: CodeState?,
        bundle: Bundle?
    ) : BaseAuthPresenter<V>(),
        CheckPresenter<V, Nothing> {

        companion object {
            private val updateIntervalMs = TimeUnit.MILLISECONDS.toMillis(500L)
        }

        /**
         * For example, with no initial state but a bundle saved earlier by onSaveState, the saved
         * state wins over a new SmsWait.
         */
        protected var codeState: CodeState = initialCodeState
            ?: bundle?.getParcelable<CodeState>("VkAuthLib_codeState")
            ?: CodeState.SmsWait(System.currentTimeMillis(), CodeState.DEFAULT_DELAY, 0)

        private val codePattern = authModel.checkCodePattern

        /**
         * Setting " 1234 " stores "1234" and then refreshes the view, so a non-blank code unlocks
         * the continue button.
         */
        override var code: String = ""
            set(value) {
                field = value.trim()
                updateViewByState()
            }

        override fun detachView() {
            super<CheckPresenter>.detachView()
            super<BaseAuthPresenter>.detachView()
        }

        override fun onResendClick() {
            statSender.onClick(authScreen, AuthStatSender.Status.DEFAULT, AuthStatSender.Element.RESEND_CODE_BUTTON)
        }

        override fun onRestoreClicked(login: String?) {
            authRouter.openRestore(login)
        }

        override fun onSaveState(outState: Bundle) {
            super<CheckPresenter>.onSaveState(outState)
            super<BaseAuthPresenter>.onSaveState(outState)
            // Stored under the same key that the codeState initializer reads, so a recreated
            // delegate resumes the saved state.
            outState.putParcelable("VkAuthLib_codeState", codeState)
        }

        override fun processCode(code: String?) {
            if (code == null) return
            tryCode(code, codePattern)
        }

        /**
         * @return is [code] changed
         */
        protected fun tryCode(code: String?, codePattern: Pattern): Boolean {
            if (code == null) return false
            val matcher = codePattern.matcher(code)
            if (matcher.find()) {
                val validCode = matcher.group(0)
                AuthUtils.runOnMainThread(Runnable {
                    this.code = validCode
                    view?.setCode(validCode)
                    val executionDelayMs = 500L
                    AuthUtils.runOnMainThread({
                        // Entering is posted 500 ms after the code is set, so the view shows the
                        // code before it is submitted.
                        onEnterCode()
                    }, executionDelayMs)
                })
                return true
            }
            return false
        }

        protected fun updateViewByState() {
            val state = codeState
            val timedState = state as? CodeState.WithTime
            // a timed state whose delay has passed moves on to the next state
            if (timedState != null && System.currentTimeMillis() > timedState.initTime + timedState.delay) {
                // Only one step is taken per call, so a next state that has also expired moves on
                // at the following tick.
                codeState = timedState.next()
            }

            AuthUtils.runOnMainThread(Runnable {
                if (code.isBlank()) {
                    view?.showByCodeState(codeState)
                } else {
                    view?.unlockContinueButton()
                }
            })
        }

        /**
         * Observable.interval ticks on RxJava's computation scheduler by default. This is why
         * updateViewByState posts its view work to the main thread.
         */
        override fun attachView(view: V) {
            super<BaseAuthPresenter>.attachView(view)
            view.showByCodeState(codeState)
            Observable.interval(updateIntervalMs, TimeUnit.MILLISECONDS)
                .subscribe {
                    updateViewByState()
                }
                .disposeOnDetach()
            // Restores a code typed before a detach onto the new view.
            view.setCode(code)
            view.showCodeKeyboard()
        }
    }
}
