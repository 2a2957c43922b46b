/*
 * Loads the folder list and search suggestions and publishes each into its own StateHolder, which
 * observers such as SearchSuggestionsPresenter read. Folders go through the accessor. Suggestions
 * go through an InteractorExecutor tied to this presenter's interactor scope: they await the
 * future of the searchSuggestions command and pass its result through error and network
 * interceptors.
 */
package ru.pelraro.ui.fragments.mailbox.v3.search

import ru.pelraro.arch.presenter.BasePresenter
import ru.pelraro.arch.state.StateHolder
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.errors.interceptor.CommandInterceptor
import ru.pelraro.errors.interceptor.ErrorInterceptor
import ru.pelraro.errors.interceptor.InterceptorDelegate
import ru.pelraro.interactors.InteractorExecutor
import ru.pelraro.logic.cmd.EmptyCommand
import ru.pelraro.logic.cmd.SearchSuggestionsCmdResolver
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.fragments.InteractorAccessor

class SearchMailsInteractor(private val accessor: InteractorAccessor,
                            val dataManager: MailContentManager) : BasePresenter() {

    /**
     * Given this presenter's interactorScope() at construction, before any execute call.
     */
    private val interactor = InteractorExecutor(accessor, dataManager).apply {
        setInteractorScope(interactorScope())
    }

    val foldersState: StateHolder<List<MailBoxFolder>> = createState()
    val suggestionsState: StateHolder<SearchSuggestionResult> = createState()

    fun loadFolders() {
        accessor.execute { holder ->
            foldersState.value = dataManager.getFolderList(holder)
        }
    }

    fun requestSearchSuggestion() {
        interactor.execute { errorHandler, networkHandler ->
            val futureCommand = dataManager.searchSuggestions
            val result = futureCommand.future.await()
            val command = futureCommand.command
            val analyticResult = InterceptorDelegate.of(result).intercept(ErrorInterceptor(errorHandler)).map(CommandInterceptor(networkHandler, command))
            // The command's own suggestion fields are used only when the interceptor chain yields
            // a SearchSuggestionsCmdResolver and the command reported CommandStatus.OK. Anything
            // else becomes EmptyCommand, so a failure still publishes a result built from it.
            val commandResult = analyticResult.mapValue {
                if (it is SearchSuggestionsCmdResolver && command.result is CommandStatus.OK<*>) {
                    command as SearchSuggestionsCmdResolver
                } else EmptyCommand()
            }.value
            commandResult.run { SearchSuggestionResult(peopleSuggestions, recentSearchesSuggestions) }.also {
                suggestionsState.value = it
            }
        }
    }
}
