/*
 * Shows a list dialog for picking a mail category for the item described by a HeaderInfo, with
 * SelectCategoryPresenter doing the logic. newInstance packs a highlight view model, the
 * HeaderInfo and the view type into the arguments. onCreate reads the last two and builds the
 * presenter, and onCreateDialog builds the sectioned list and marks the current category. Row
 * clicks go to the presenter, and the selection callbacks dismiss the dialog and return the choice
 * in a result intent.
 */
package ru.pelraro.ui.fragments.mailbox.category

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.AdapterView
import com.my.mail.R
import java.io.Serializable
import ru.pelraro.category.CategoryFactory
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.BaseDialogFragment
import ru.pelraro.ui.fragments.adapter.AdapterItemHolder
import ru.pelraro.uikit.dialog.AlertDialog

class SelectCategoryDialog : BaseDialogFragment(), SelectCategoryPresenter.View
{
    private lateinit var mSelectCategoryPresenter: SelectCategoryPresenter
    private lateinit var mSectionedListAdapter: AdapterItemHolder
    private lateinit var viewType: Configuration.CategoryChangeBehavior.ViewType
    private lateinit var headerInfo: HeaderInfo

    override fun onTransactionCategorySelected(category: MailItemTransactionCategory?)
    {
        dismissAllowingStateLoss()
        // A transaction choice is not final here: this dialog closes and a
        // ConfirmSelectCategoryDialog takes over, reporting to the same target fragment under
        // CHANGE_CATEGORY_WITH_FILTER.
        ConfirmSelectCategoryDialog.newInstance(headerInfo, category, viewType).apply {
            setResultTarget(this@SelectCategoryDialog.targetFragment, RequestCode.CHANGE_CATEGORY_WITH_FILTER)
            show(this@SelectCategoryDialog.fragmentManager!!, "confirm")
        }
        // The result code 8500 differs from the RESULT_OK used for meta-thread choices, so the
        // receiver can tell the two kinds of result apart.
        setResult(8500, createResultIntent(category))
    }

    override fun onMetaThreadCategorySelected(category: MetaThreadCategory?)
    {
        dismissAllowingStateLoss()
        setResult(Activity.RESULT_OK, createResultIntent(category))
    }

    override fun onCreate(bundle: Bundle?)
    {
        super.onCreate(bundle)
        val context = context
        // The notifier needs a Context to show toasts; when none is attached, events go to the
        // no-op callback instead.
        val callback = if (null != context)
        {
            CategoryChangeNotifier(context)
        }
        else
        {
            NoOpCategoryChangeCallback()
        }

        arguments?.let {
            viewType = it.getSerializable(CreateArgumentsHelper.VIEW_TYPE)
                    as Configuration.CategoryChangeBehavior.ViewType
            headerInfo = it.getSerializable(CreateArgumentsHelper.HEADER_INFO)
                    as HeaderInfo
        }

        val configurationRepository = ConfigurationRepositoryImpl.from(context)
        val configuration: Configuration  = configurationRepository.getConfiguration()

        // Android runs onCreate before onCreateDialog, so the presenter exists by the time the
        // dialog highlights the current category.
        mSelectCategoryPresenter = SelectCategoryPresenterImpl(this,
                context, headerInfo, configuration, viewType, callback)
    }

    override fun onCreateDialog(bundle: Bundle?): Dialog
    {
        val activity = activity
        mSectionedListAdapter = createAdapter(activity!!)

        val serial = arguments?.getSerializable(CreateArgumentsHelper.HIG_CAT)
        // The safe cast means a missing or differently typed entry just leaves nothing
        // highlighted.
        val currentCategory = serial as? SelectCategoryPresenter.View.ViewModel

        currentCategory?.let {
            mSelectCategoryPresenter.highlightCategory(it)
        }

        val builder = AlertDialog.Builder(activity, R.style.SelectCategoryDialog)
        builder.setTitle(R.string.mail_category)
        // The listener is null here because row clicks are wired on the ListView below, where the
        // item is looked up through the sectioned adapter.
        builder.setAdapter(mSectionedListAdapter, null)
        builder.setCancelable(true)
        builder.setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener
        {
            override fun onClick(dialogInterface: DialogInterface?, which: Int)
            {
                this@SelectCategoryDialog.mSelectCategoryPresenter.onCancelled()
            }

        })

        val dialog = builder.create()
        val listView = dialog.listView
        // Clearing the divider and using a colour-0, fully transparent selector removes the list's
        // own separators and selection highlight.
        listView.divider = null
        listView.selector = ColorDrawable(0)
        listView.onItemClickListener = object : AdapterView.OnItemClickListener
        {
            override fun onItemClick(adapterView: AdapterView<*>?, view: android.view.View?, another: Int, code: Long)
            {
                // The raw list position is resolved through the sectioned adapter, and the item
                // there is cast to a view model.
                this@SelectCategoryDialog.mSelectCategoryPresenter.selectCategory(this@SelectCategoryDialog.mSectionedListAdapter.getItem(another) as SelectCategoryPresenter.View.ViewModel)
            }
        }
        return dialog.dialog
    }

    override fun onFirstShow()
    {
        // Loading starts on first show and again in onResumeLoad.
        mSelectCategoryPresenter.loadCategories()
    }

    override fun showCategories(cats: Map<SelectCategoryPresenter.View.ViewModel.Type, List<SelectCategoryPresenter.View.ViewModel>>)
    {
        // Sections go in a fixed order: meta-thread, only if non-empty, then transaction, then
        // no-category. The wrapper flag is always true for no-category, and true for transaction
        // only when a meta-thread section comes first; with no meta-thread categories, the
        // transaction section gets false.
        val mtcategories = cats[SelectCategoryPresenter.View.ViewModel.Type.METATHREAD]
                ?: emptyList()
        if (!mtcategories.isEmpty())
        {
            mSectionedListAdapter.addSection(
                    AdapterItemHolder.ItemWrapper(CategoryListAdapter(context, mtcategories)))
        }

        mSectionedListAdapter.addSection(
                AdapterItemHolder.ItemWrapper(
                        CategoryListAdapter(context, cats[SelectCategoryPresenter.View.ViewModel.Type.TRANSACTION]),
                        !mtcategories.isEmpty()))

        mSectionedListAdapter.addSection(
                AdapterItemHolder.ItemWrapper(
                        CategoryListAdapter(context, cats[SelectCategoryPresenter.View.ViewModel.Type.NO_CATEGORY]), true))
    }

    override fun onResumeLoad()
    {
        mSelectCategoryPresenter.loadCategories()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    // Both selection paths store the chosen category, which may be null, under
    // extra_selected_category.
    private fun createResultIntent(serializable: Serializable?): Intent
    {
        return Intent().also {
            it.putExtra("extra_selected_category", serializable)
        }
    }

    private fun createAdapter(context: Context): AdapterItemHolder
    {
        return CategorySeparatorAdapter(context)
    }

    // Bundle keys written by newInstance and read back in onCreate and onCreateDialog.
    internal object CreateArgumentsHelper
    {
        const val HIG_CAT: String = "hig_cat"
        const val HEADER_INFO: String = "header_info"
        const val VIEW_TYPE: String = "view_type"
    }

    companion object
    {

        @JvmStatic
        fun newInstance(
                headerInfo: HeaderInfo,
                context: Context,
                type: Configuration.CategoryChangeBehavior.ViewType): SelectCategoryDialog
        {
            return SelectCategoryDialog().also {
                val bundle = Bundle()
                // The highlight view model is computed once here from the HeaderInfo and stored,
                // not recomputed when the dialog is built.
                bundle.putSerializable(CreateArgumentsHelper.HIG_CAT,
                        CategoryFactory.createViewModel(headerInfo, context))
                bundle.putSerializable(CreateArgumentsHelper.HEADER_INFO,
                        headerInfo)
                bundle.putSerializable(CreateArgumentsHelper.VIEW_TYPE,
                        type)

                it.prepareArguments(bundle)
                it.arguments = bundle
            }
        }
    }
}
