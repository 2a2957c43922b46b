/*
 * Shows a progress dialog while a folder password is checked, then tells a host listener how the
 * check ended. The host must call setDependencies before the dialog is attached. onAttach reads
 * the folder and password from the arguments, obtains the interactor through
 * InteractorObtainerProvider and observes its results; onCreate then submits the login once. Every
 * result notifies the listener and dismisses the dialog, and a success also stores the folder id
 * and password on the current profile.
 */
package ru.pelraro.ui

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.ui.dialogs.MessageDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.feedback.FeedbackService
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FolderLoginProgressDialog")
open class FolderLoginProgressDialog : DialogFragment() {
    private lateinit var interactor: FolderLoginInteractor
    private lateinit var folder: MailBoxFolder
    private lateinit var folderPassword: String
    /**
     * The listener and accessor are plain fields set by setDependencies, so they are not restored
     * when the dialog is recreated.
     */
    private var listener: FolderLoginListener? = null
    private var interactorAccessor: InteractorAccessor? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val folderArgument = requireArguments().getSerializable(FOLDER_EXTRA) as MailBoxFolder?
        val passwordArgument = requireArguments().getString(FOLDER_PASSWORD_EXTRA)
        // Missing arguments or a missing accessor dismiss the dialog and leave interactor
        // uninitialized, which onCreate checks for.
        if (folderArgument == null || passwordArgument == null || interactorAccessor == null) {
            dismissAllowingStateLoss()
            return
        }
        folder = folderArgument!!
        folderPassword = passwordArgument!!
        // The factory lambda builds a FolderLoginInteractorImpl from the current data manager and
        // the accessor.
        interactor = InteractorObtainerProvider.from(this)
                .obtain(FolderLoginInteractorImpl::class.java) { FolderLoginInteractorImpl(CommonDataManager.from(activity), interactorAccessor!!) }
        interactor.state.observe {
            when {
                it is FolderLoginInteractor.LoginResult.Cancelled -> {
                    listener?.onFolderLoginCancelled(folder)
                    dismissAllowingStateLoss()
                }
                // An error reports both denied and cancelled, so the host handles it the same way
                // as a rejected password.
                it is FolderLoginInteractor.LoginResult.Failed -> {
                    showErrorToast(R.string.folder_login_error)
                    listener?.onFolderLoginDenied()
                    listener?.onFolderLoginCancelled(folder)
                    dismissAllowingStateLoss()
                }
                it is FolderLoginInteractor.LoginResult.InvalidPassword -> {
                    showErrorToast(R.string.folder_login_invalid_password)
                    listener?.onFolderLoginDenied()
                    // The screen leaves the locked folder as when its password is cancelled, so
                    // picking the folder again asks again.
                    listener?.onFolderLoginCancelled(folder)
                    dismissAllowingStateLoss()
                }
                it is FolderLoginInteractor.LoginResult.Succeeded -> {
                    // Saves the folder id and password on the current profile before the listener
                    // hears of the success.
                    CommonDataManager.from(context).currentProfile.setFolderAndLogin(folder.id, folderPassword)
                    listener?.onFolderLoginCompleted(folder)
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated dialog has lost its listener and accessor, and a failed onAttach left no
        // interactor. In both cases the dialog closes instead of logging in again.
        if (savedInstanceState != null || !::interactor.isInitialized) {
            dismissAllowingStateLoss()
        } else {
            submitLoginRequest()
        }
    }

    override fun onDetach() {
        // Cleared so that results arriving after detach reach no host.
        clearListener()
        super.onDetach()
    }

    fun clearListener() {
        listener = null
    }

    fun submitLoginRequest() {
        interactor.loginFolder(folder.id, folderPassword)
    }

    fun setDependencies(listener: FolderLoginListener?, interactorAccessor: InteractorAccessor?) {
        this.listener = listener
        this.interactorAccessor = interactorAccessor
    }

    companion object {
        private const val FOLDER_EXTRA = "folder"
        private const val FOLDER_PASSWORD_EXTRA = "folderPassword"

        /**
         * Starts from the MessageDialog arguments that carry the in-progress text, then adds the
         * folder and password that onAttach reads back.
         */
        protected fun createArguments(folder: MailBoxFolder, password: String): Bundle {
            return MessageDialog.createArguments(0, R.string.operation_is_in_progress).apply {
                putSerializable(FOLDER_EXTRA, folder)
                putString(FOLDER_PASSWORD_EXTRA, password)
            }
        }

        @JvmStatic
        fun newInstance(folder: MailBoxFolder, password: String): FolderLoginProgressDialog {
            return FolderLoginProgressDialog().apply { arguments = createArguments(folder, password) }
        }
    }

    private fun showErrorToast(@StringRes messageRes: Int) {
        // No toast is shown once the dialog is no longer attached to a context.
        context?.let {
            FeedbackService.obtain(it).createBuilder()
                    .setText(getString(messageRes))
                    .build()
                    .show()
        }
    }

}
