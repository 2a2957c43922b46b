/*
 * Declares a folder login contract: the caller starts a login with a folder id and password, then
 * observes one of four results on state.
 */
package ru.pelraro.ui

import ru.pelraro.arch.state.StateHolder

interface FolderLoginInteractor {
    val state: StateHolder<LoginResult>

    fun loginFolder(folderId: Long, folderPass: String)

    sealed class LoginResult {

        object Succeeded : LoginResult()
        object Cancelled : LoginResult()
        object Failed : LoginResult()
        object InvalidPassword : LoginResult()
    }
}
