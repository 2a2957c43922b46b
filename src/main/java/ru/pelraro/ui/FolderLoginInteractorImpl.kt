/*
 * Runs a password login for one folder and publishes the outcome as a LoginResult on a state
 * holder created through BasePresenter. loginFolder passes three callbacks to the interactor
 * accessor. The third callback points the current profile at the folder and starts loading its
 * content with the folder id and password. A listener then maps each load outcome to one result.
 */
package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.FolderAccess2
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.ui.fragments.InteractorAccessor

class FolderLoginInteractorImpl(val dataManager: MailContentManager, private val interactorAccessor: InteractorAccessor) : BasePresenter(), FolderLoginInteractor {

    private val stateEmitter = createState<FolderLoginInteractor.LoginResult>()
    override val state: StateHolder<FolderLoginInteractor.LoginResult>
        get() = stateEmitter

    override fun loginFolder(folderId: Long, folderPass: String) {
        // The first callback reports Cancelled and returns true, and the second reports
        // InvalidPassword. The third starts the load, using the accessor argument it receives.
        interactorAccessor.access({
                true.also { state.setValue(FolderLoginInteractor.LoginResult.Cancelled) }
            },
                {
                    state.setValue(FolderLoginInteractor.LoginResult.InvalidPassword)
                },
                {
                    // The cast requires the current profile to be a BaseMailboxContext. The folder
                    // id is set on that profile before the profile is passed to the load.
                    val profile = dataManager.currentProfile as BaseMailboxContext
                    profile.setFolderId(folderId)
                    dataManager.loadThreadContent(it, profile, FolderAccess2(folderId, folderPass), object : MailContentManager.ProfileListener {
                        // Forwards the profile to the accessor argument and sets no result.
                        override fun onProfile(profile: MailboxProfile) {
                            it.notifyAuthAccessDenied(profile)
                        }

                        // Each remaining callback sets exactly one result. A denied access is
                        // reported as InvalidPassword, not Failed.
                        override fun onAccessDenied() {
                            state.setValue(FolderLoginInteractor.LoginResult.InvalidPassword)
                        }

                        override fun onCancelled() {
                            state.setValue(FolderLoginInteractor.LoginResult.Cancelled)
                        }

                        override fun onError() {
                            state.setValue(FolderLoginInteractor.LoginResult.Failed)
                        }

                        override fun onSuccess() {
                            state.setValue(FolderLoginInteractor.LoginResult.Succeeded)
                        }
                    })
                })
    }
}
