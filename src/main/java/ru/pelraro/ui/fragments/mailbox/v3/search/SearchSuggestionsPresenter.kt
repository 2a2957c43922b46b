/*
 * Requests search suggestions when searching is available for the current profile and forwards
 * each published result to the view. The interactor comes from interactorObtainer, which receives
 * a lambda that builds a SearchMailsInteractor.
 */
package ru.pelraro.ui.fragments.mailbox.v3.search

import ru.pelraro.arch.interactor.InteractorObtainer
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.v3.search.Action2 as PresenterAction

class SearchSuggestionsPresenter(val view: Callback,
                                 interactorObtainer: InteractorObtainer,
                                 accessor: InteractorAccessor,
                                 val dataManager: MailContentManager) : PresenterAction {

    private val interactor: SearchMailsInteractor = interactorObtainer.obtain(SearchMailsInteractor::class.java) {
        SearchMailsInteractor(accessor, dataManager)
    }
    init {
        // Every new suggestions value is passed to view.onItemSelected.
        interactor.suggestionsState.observe { view.onItemSelected(it) }
    }

    override fun run() {
        // When this check fails, nothing is requested and suggestionsState keeps its previous
        // value.
        if (dataManager.currentProfile.runWithParams(ConditionChecker.SEARCH_AVAILABLE)) {
            interactor.requestSearchSuggestion()
        }
    }
}
