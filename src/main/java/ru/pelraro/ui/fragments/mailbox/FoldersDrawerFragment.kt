/*
 * Builds a folder list presenter over the drawer's recycler view each time the view is made,
 * starts and stops it with the fragment, and releases it and drops the reference when the view
 * goes. The main screen callbacks are taken from the activity on attach. They serve both the
 * presenter and the header click, so onAttach must run first.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.ui.FolderSelectionListener
import ru.pelraro.ui.IdListener
import ru.pelraro.ui.MainScreenCallbacks
import ru.pelraro.ui.ToggleableSelection
import ru.pelraro.ui.folders.FolderListPresenter
import ru.pelraro.ui.fragments.BaseAccessFragment
import ru.pelraro.ui.fragments.adapter.folder2.HeaderViewHolder
import ru.pelraro.utils.CastUtils

/**
 * The drawer of the account's folders, each with its unread count. A picked folder goes to the
 * screen (an IdListener, or the portal screen's FolderSelectionListener), which shows its
 * letters; a folder with a password asks for it first.
 * The account's caption opens the account drawer.
 */
class FoldersDrawerFragment : BaseAccessFragment(), ToggleableSelection, HeaderViewHolder.HeaderClickListener {

    private var folderList: FolderListPresenter? = null
    private lateinit var mainScreen: MainScreenCallbacks

    override fun getLayoutRes(): Int = R.layout.folders_drawer

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mainScreen = CastUtils.checkedCastTo(activity, MainScreenCallbacks::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = super.onCreateView(inflater, container, savedInstanceState)
        // Picks go to the activity as an IdListener, else to a FolderSelectionListener's
        // onFolderSelected wrapped as one, else to null.
        val picks = activity as? IdListener ?: (activity as? FolderSelectionListener)?.let { IdListener(it::onFolderSelected) }
        val presenter = FolderListPresenter(mainScreen, this, presenterFactory, picks, this, this)
        presenter.setupRecyclerView(layout.findViewById<RecyclerView>(R.id.folders_list))
        folderList = presenter
        return layout
    }

    override fun onStart() {
        super.onStart()
        folderList?.onStart()
    }

    override fun onStop() {
        // The presenter stops before the base class does, and on view teardown its listener is
        // cleared before it is released.
        folderList?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        folderList?.clearListener()
        folderList?.releasePresenter()
        folderList = null
        super.onDestroyView()
    }

    override fun onHeaderClick(title: String) {
        // The caption's title is not used; a click asks the main screen to refresh.
        mainScreen.onRefreshRequested()
    }

    override fun toggle() {
        collapse()
    }

    override fun isActive(): Boolean = isAdded
}
