/*
 * A fragment with no layout that performs VK Connect social registration. onCreateView builds the
 * presenter around an interactor obtained through the fragment's interactor provider, starts
 * registration at once and returns no view. The presenter reports back through the
 * SignupConfirmView methods, which forward each outcome to receivers from the base fragment. A
 * phone requirement switches to the SMS code step, success hands on the account data, and failures
 * go to the chooser's error handler.
 */
package ru.pelraro.ui.registration.confirm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.auth.main.VkClientAuthLib
import java.util.HashMap
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.auth.Authenticator
import ru.pelraro.registration.RegFlowAnalytics
import ru.pelraro.registration.ui.BaseAccountDataFragment
import ru.pelraro.registration.ui.ErrorStatus
import ru.pelraro.registration.ui.ErrorValue
import ru.pelraro.registration.ui.SignupConfirmDelegate

class VkConnectRegistrationFragment : BaseAccountDataFragment(), SignupConfirmView {
    private lateinit var presenter: RegistrationPresenter
    private var cache: HashMap<Any, Any>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // onCreateView runs on every view creation, so each time a new presenter is made and
        // start() is called again.
        presenter = RegistrationPresenter(InteractorObtainerProvider.from(this)
                .obtain(RegistrationInteractor::class.java) {
                    RegistrationInteractor(requireContext(), getAccountData())
                }, this)

        presenter.start()
        return null
    }

    override fun showProgress() {
        startProgress()
    }

    override fun hideProgress() {
        stopProgress()
    }

    override fun onConfirmSuccess() {
        getRegChooserResultReceiver().onSwitchToSmsCodeFragment()
    }

    override fun onAccountRegistered(result: SignupConfirmDelegate.RegistrationResult?) {
        // The VK access token is stored as the account password before the account data is handed
        // on. It is null when the library holds no token.
        getAccountData().password = VkClientAuthLib.accessToken?.accessToken
        getConfirmationReceiver().onAccountRegistered(result, getAccountData(), Authenticator.Type.VK_CONNECT.toString(), RegFlowAnalytics.VKCONNECT)
    }

    override fun onRegistrationFail(errorId: Int) {
        // The string resource is wrapped as a single server error, so both failure overloads reach
        // the same handler with the same action name.
        getRegChooserResultReceiver().onChooseQuestionError(listOf(ErrorValue(ErrorStatus.SERVERERROR, getString(errorId))), getAccountData(), "social_register_action")
    }

    override fun onRegistrationFail(errors: List<ErrorValue>?) {
        getRegChooserResultReceiver().onChooseQuestionError(errors, getAccountData(), "social_register_action")
    }

    fun clearCache() {
        cache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

}
