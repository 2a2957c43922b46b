/*
 * Binds a folder list RecyclerView to a folder-list presenter made by the supplied factory, and
 * serves as that presenter's view. The presenter sends folder items through onFoldersLoaded into a
 * MultiHoldersAdapter. Folder taps come back through onFolderClick or selectFolder, and both
 * forward the folder id to the presenter. A FolderAnalyticsTracker built over the same adapter is
 * started and stopped with onStart and onStop. Menu taps on two specific folder ids open a
 * confirmation dialog for clearing that folder.
 */
package ru.pelraro.ui.folders

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.BaseFolder
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.FolderListItem
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.IdListener
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.ToggleableSelection
import ru.pelraro.ui.dialogs.CleanFolderConfirmDialog
import ru.pelraro.ui.fragments.adapter.decoration.StickyHeaderDecoration
import ru.pelraro.ui.fragments.adapter.folder.MultiHoldersAdapter
import ru.pelraro.ui.fragments.adapter.folder2.HeaderViewHolder
import ru.pelraro.ui.fragments.adapter.folder2.FolderViewHolder
import ru.pelraro.ui.folders.analytics.contract.FolderListContract

class FolderListPresenter(
    private val navigationResolver: MainScreenCallbacks,
    navigator: ToggleableSelection,
    presenterFactory: ScreenComponentFactory,
    folderSelectionListener: IdListener?,
    private val fragment: Fragment,
    private val headerListener : HeaderViewHolder.HeaderClickListener
) : FolderListContract.View2,
    FolderViewHolder.FolderMenuListener {

    /**
     * This is mutable so that clearListener can drop it. After that, onFolderUpdated skips the id
     * callback but still calls onDetached.
     */
    private var folderSelectionListener : IdListener? = folderSelectionListener

    private val adapter = MultiHoldersAdapter()
    private val folderHelper = FolderAnalyticsTracker(adapter, fragment.requireContext())
    /**
     * Property initializers run in order, so the adapter and tracker already exist when this
     * object and the tracker are passed to the factory.
     */
    private val presenter: FolderListContract = presenterFactory.createFolderList(this, folderHelper)

    override fun onFolderClick(folder: BaseFolder) {
        presenter.onFolderSelected(folder.id)
    }

    fun onViewClicked(view: View) {
        adapter.setupListeners(view)
    }

    override fun onFoldersLoaded(holders: List<FolderListItem>) {
        // toMutableList gives the adapter a new list rather than the caller's instance.
        adapter.submitList(holders.toMutableList())
    }

    override fun onFolderUpdated(folderId: Long) {
        folderSelectionListener?.onIdSelected(folderId)
        navigationResolver.onDetached()
    }

    fun onStart() {
        folderHelper.startTracking()
    }

    fun onStop() {
        folderHelper.stopTracking()
    }

    override fun getFolderCount(): Int {
        return adapter.itemCount
    }

    fun setupRecyclerView(foldersRecyclerView: RecyclerView) {
        foldersRecyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
        foldersRecyclerView.adapter = adapter

        // Folder holders report to this object, so folder and menu taps reach onFolderClick and
        // onMenuClick. Header holders report to the external header listener.
        adapter.setHolderListener(EnumHolderType.FOLDER, this)
        adapter.setHolderListener(EnumHolderType.HEADER, headerListener)

        foldersRecyclerView.addItemDecoration(StickyHeaderDecoration(foldersRecyclerView))
    }

    fun releasePresenter() {
        presenter.onRelease()
    }

    fun clearListener() {
        folderSelectionListener = null
    }

    override fun selectFolder(folder: BaseFolder) {
        presenter.onFolderSelected(folder.id)
    }

    // 500002 is the trash folder id
    private fun showCleanBinDialog() {
        val dialog = CleanFolderConfirmDialog.newInstance(500002L)
        // The fragment is the result target, so the dialog's answer returns to it under CLEAR_BIN.
        dialog.setResultTarget(fragment, RequestCode.CLEAR_BIN)
        // commitAllowingStateLoss lets the dialog be added after the fragment manager has saved
        // state, where commit would throw.
        fragment.parentFragmentManager.beginTransaction().apply {
            add(dialog, "CleanConfirmDialog")
        }.commitAllowingStateLoss()
    }

    // 950 is the spam folder id
    private fun showCleanSpamDialog() {
        val dialog = CleanFolderConfirmDialog.newInstance(950L)
        dialog.setResultTarget(fragment, RequestCode.CLEAR_SPAM)
        fragment.parentFragmentManager.beginTransaction().apply {
            add(dialog, "CleanConfirmDialog")
        }.commitAllowingStateLoss()
    }

    override fun onMenuClick(folder: BaseFolder) {
        // Folder ids other than these two do nothing.
        when (folder.id) {
            950L -> showCleanSpamDialog()
            500002L -> showCleanBinDialog()
        }
    }
}
