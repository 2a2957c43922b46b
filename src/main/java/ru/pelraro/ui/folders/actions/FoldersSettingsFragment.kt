/*
 * Shows an account's mail folders in a list and acts as the view for a presenter. The account name
 * is read from the arguments in onCreate. onCreateView builds the toolbar and adapter before
 * calling presenter.onViewCreated, so the presenter's show callbacks find the adapter ready.
 * Clicks on list rows and the add-folder menu item go to the presenter or open dialogs. Each
 * dialog is targeted at this fragment with a RequestCode, and its result returns through
 * onDialogResult, which forwards it to the presenter.
 */
package ru.pelraro.ui.folders.actions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.DeleteFolderDialog
import ru.pelraro.ui.RenameFolderDialog
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.CreateFolderDialog
import ru.pelraro.ui.folders.actions.contract.FolderActionsView
import ru.pelraro.ui.folders.actions.contract.FolderActionsView.FolderActionsListener
import ru.pelraro.ui.fragments.adapter.FoldersAdapter
import ru.pelraro.ui.fragments.mailbox.BaseMailboxFragment
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "FoldersSettingsFragment", logLevel = Level.D)
class FoldersSettingsFragment : BaseMailboxFragment(), FolderActionsListener {
    /**
     * Created in onCreateView; showFolders, showError and the dialog launchers read it, so they
     * must not run before the view exists.
     */
    private lateinit var adapter: FoldersAdapter
    private lateinit var accountName: String
    private lateinit var toolbar: CustomToolbar

    /**
     * Built on first access, which is normally presenter.onViewCreated in onCreateView.
     */
    private val presenter: FolderActionsView by lazy { presenterFactory.createPresenter(this) }

    companion object {
        /**
         * A null name is still stored in the arguments, and onCreate then throws.
         */
        fun newInstance(accountName: String?): FoldersSettingsFragment {
            return FoldersSettingsFragment().apply {
                arguments = Bundle().apply { putString("account_name", accountName) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the argument is missing, so instances must come from newInstance.
        accountName = requireArguments().getString("account_name") ?: throw IllegalAccessException()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = inflater.inflate(R.layout.folders_settings, null)
        setupToolbar(contentView)
        setupStatusBar()
        // Must come before presenter.onViewCreated, which may call showFolders straight away.
        initAdapter()
        contentView.findViewById<ListView>(R.id.listView).adapter = adapter
        presenter.onViewCreated()
        return contentView
    }

    /**
     * The two checks are independent. RESULT_OK (-1) forwards only the three listed codes and
     * ignores any other. Result code 101 instead asks the presenter to rename the folder carried
     * in the data.
     */
    override fun onDialogResult(requestCode: RequestCode, resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.RENAME_FOLDER -> presenter.onFolderRenamed()
                RequestCode.CREATE_FOLDER -> presenter.onFolderAdded()
                RequestCode.DELETE_FOLDER -> presenter.onFolderDeleted()
                else -> {
                }
            }
        }
        if (resultCode == 101) {
            // Throws if the extra is absent or is not a MailBoxFolder.
            val folder = data.getSerializableExtra("extra_folder") as MailBoxFolder
            presenter.showRenameFolder(folder)
        }
    }

    override fun showFolders(folders: List<MailBoxFolder>) {
        // Replaces the whole list and then redraws it.
        this.adapter.folders = folders
        this.adapter.notifyDataSetChanged()
    }

    override fun showFolderActions(folder: MailBoxFolder) {
        val dialog = DeleteFolderDialog.newInstance(folder)
        // The user's choice in this dialog comes back to onDialogResult as DELETE_FOLDER.
        dialog.setTarget(this, RequestCode.DELETE_FOLDER)
        val transaction = parentFragmentManager.beginTransaction()
        transaction.add(dialog, "FolderNameDialog")
        // Allows the dialog to open even after state is saved, though the transaction can then be
        // lost when the fragment is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun showError(errorResId: Int) {
        adapter.showError(errorResId)
    }

    override fun showFolderDetails(folder: MailBoxFolder) {
        // The dialog receives the list the adapter currently shows, not a fresh load.
        val dialog = RenameFolderDialog.newInstance(folder, adapter.folders)
        dialog.setTarget(this, RequestCode.RENAME_FOLDER)
        val transaction = parentFragmentManager.beginTransaction()
        // Uses the same tag as the delete dialog.
        transaction.add(dialog, "FolderNameDialog")
        transaction.commitAllowingStateLoss()
    }

    private fun initAdapter() {
        // Each listener casts the clicked view's tag to MailBoxFolder, so the adapter must tag its
        // views with the folder. The first listener passes it to showCreateFolder, the second to
        // showDeleteFolder.
        adapter = FoldersAdapter(requireActivity(),
            View.OnClickListener { v -> presenter.showCreateFolder(v.tag as MailBoxFolder) },
            View.OnClickListener { v -> presenter.showDeleteFolder(v.tag as MailBoxFolder) }
        )
    }

    private fun setupStatusBar() {
        StatusBarHelper.applyLeelooStyle(requireActivity())
    }

    private fun setupToolbar(contentView: View) {
        val shadowView = contentView.findViewById<View>(R.id.action_bar_shadow)
        // Throws if the toolbar view is not a CustomToolbar.
        toolbar = contentView.findViewById<View>(R.id.toolbar) as CustomToolbar

        toolbar.setTitle(R.string.folders)
        val configurator = ToolbarConfigurator()
        val themeProvider =
            configurator.configure(requireActivity(), toolbar, shadowView)
        toolbar.setNavigationIcon(themeProvider.toolbarConfiguration.navigationIcon)
        toolbar.inflateMenu(themeProvider.toolbarConfiguration.menuResId)
        // The shared toolbar menu holds no screen's own actions: this screen adds its new folder.
        toolbar.inflateMenu(R.menu.folders_settings)
        // Finishes the whole activity rather than popping this fragment.
        toolbar.setNavigationOnClickListener { requireActivity().finish() }
        // Returns true only for the add-folder item; every other item reports false so it is
        // handled elsewhere.
        toolbar.setOnMenuItemClickListener { item ->
            return@setOnMenuItemClickListener when (item.itemId) {
                R.id.toolbar_action_add_folder -> {
                    showCreateFolderDialog(adapter.folders)
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    private fun showCreateFolderDialog(folders: List<MailBoxFolder>) {
        // Uses the account name read in onCreate and the folders currently shown.
        val dialog = CreateFolderDialog.newInstance(accountName, folders)
        dialog.setTarget(this, RequestCode.CREATE_FOLDER)
        val transaction = parentFragmentManager.beginTransaction()
        transaction.add(dialog, "create_folder_dialog_name")
        transaction.commitAllowingStateLoss()
    }
}
