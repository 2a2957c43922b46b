package ru.pelraro.ui.folders.actions.contract

import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.ui.folders.copy.CopyFoldersContract
import ru.pelraro.ui.folders.copy.CopyFoldersPresenter
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * The folder settings screen's folders, loaded through the account's folder copy presenter.
 */
class FolderActionsInteractor(componentsProvider: MailContentManager, accessor: InteractorAccessor) :
        PaymentFeaturesSource, CopyFoldersContract by CopyFoldersPresenter(componentsProvider, accessor)
