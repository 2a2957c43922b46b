/*
 * Shows one advanced-search picker dialog, chosen by the intent action, and returns the picked
 * value as this screen's result. Callers build the intent with the companion factory functions and
 * read the result with the Intent extension properties or the getter wrappers, which use the same
 * extra keys. onCreate first clears any restored back stack, then registers a listener that
 * finishes the screen once the back stack is empty, then shows the picker. Every dialog is added
 * to the back stack, so dismissing it closes the screen. A choice arrives through
 * onDateRangeSelected or as a request result, and both paths end in finishWithResult.
 */
package ru.pelraro.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import java.util.Calendar
import java.util.Date
import ru.pelraro.arch.interactor.InteractorObtainerProvider
import ru.pelraro.calendar.picker.CalendarPickerDialog
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.MailboxDialogFactory
import ru.pelraro.ui.fragments.mailbox.TransactionPickerDialog
import ru.pelraro.ui.fragments.mailbox.v3.search.SearchMailsInteractor as SearchViewModel

/**
 * Активити открывает диалоги выбора фильтров расширенного поиска
 */
class AdvancedFiltersPickersActivity : BaseMailActivity(), CalendarPickerDialog.DateRangeListener {

    companion object {

        private const val ACTION_DATE_PICKER = "action_date_picker"
        private const val ACTION_FOLDER_PICKER = "action_folder_picker"
        private const val ACTION_TRANSACTION_PICKER = "action_transaction_picker"
        /**
         * The date, folder and category keys carry the picker's inputs in the launching intent and
         * the picked values in the result intent.
         */
        private const val EXTRA_BEGIN_DATE = "extra_begin_date"
        private const val EXTRA_END_DATE = "extra_end_date"
        private const val EXTRA_FOLDER = "extra_folder"
        private const val EXTRA_TRANSACTION_CATEGORY = "extra_transaction_category"

        val Intent.beginDate: Date? get() = getDateExtra(EXTRA_BEGIN_DATE)

        val Intent.endDate: Date? get() = getDateExtra(EXTRA_END_DATE)

        val Intent.folder: MailBoxFolder? get() = getParcelableExtra(EXTRA_FOLDER)

        /**
         * Yields null when the extra is absent; a value of another type stored under this key
         * throws instead of yielding null.
         */
        val Intent.transactionCategory: MailItemTransactionCategory? get() = getSerializableExtra(EXTRA_TRANSACTION_CATEGORY) as MailItemTransactionCategory?

        private fun Intent.getDateExtra(name: String): Date? = getSerializableExtra(name) as Date?

        private fun createIntent(context: Context): Intent = Intent(context, AdvancedFiltersPickersActivity::class.java)

        /**
         * A null bound is stored as a null extra and reads back as null through beginDate or
         * endDate.
         */
        fun dateRangeIntent(context: Context, from: Date?, to: Date?) = createIntent(context).apply {
            action = ACTION_DATE_PICKER
            putExtra(EXTRA_BEGIN_DATE, from)
            putExtra(EXTRA_END_DATE, to)
        }

        fun folderPickerIntent(context: Context) = createIntent(context).apply { action = ACTION_FOLDER_PICKER }

        fun transactionPickerIntent(context: Context, category: MailItemTransactionCategory?) = createIntent(context).apply {
            action = ACTION_TRANSACTION_PICKER
            putExtra(EXTRA_TRANSACTION_CATEGORY, category)
        }

        // The names the search screen (Java) calls for the same intents and extras.

        fun createDatesPickerIntent(context: Context, from: Date?, to: Date?) = dateRangeIntent(context, from, to)

        fun createFolderPickerIntent(context: Context) = folderPickerIntent(context)

        fun createCategoryPickerIntent(context: Context, category: MailItemTransactionCategory?) =
            transactionPickerIntent(context, category)

        /**
         * These read the same extras from the result intent that finishWithResult returns.
         */
        fun getBeginDateFromIntent(intent: Intent) = intent.beginDate

        fun getEndDateFromIntent(intent: Intent) = intent.endDate

        fun getFolderFromIntent(intent: Intent) = intent.folder

        fun getCategoryFromIntent(intent: Intent) = intent.transactionCategory
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // убираем соответствующие диалоги из бэкстека, чистим все
        while (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // A count of zero means the picker's entry has left the stack, for example when
                // the dialog is dismissed; the screen then finishes with RESULT_CANCELED unless a
                // result was already set.
                if (supportFragmentManager.backStackEntryCount == 0) {
                    finish()
                }
            }
        })
        // With any other action or none, no dialog is shown and this listener is never triggered.
        when (intent.action) {
            ACTION_FOLDER_PICKER -> showFolderPicker()
            ACTION_DATE_PICKER -> showDatePicker()
            ACTION_TRANSACTION_PICKER -> showTransactionPicker()
        }
    }

    override fun onRequestResult(
        requestCode: RequestCode?,
        resultCode: Int,
        data: Intent?
    ) {
        // Results other than RESULT_OK go to the base class unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                RequestCode.ADVANCED_SEARCH_FOLDER -> {
                    // The folder picker returns only an id, -1 when data or the extra is missing,
                    // and the folder object is looked up from dataManager.
                    val folderId = data?.getLongExtra("folder_id", -1L) ?: -1L
                    val folder = dataManager.findFolder(
                        AccessCallBackHolder(accessErrorListener, null),
                        folderId
                    )
                    val result = Intent()
                    // The result carries the whole folder object, which the folder extension
                    // property reads back.
                    result.putExtra(EXTRA_FOLDER, folder as Parcelable)
                    finishWithResult(result)
                }

                RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY -> {
                    // A missing data intent or extra yields null, and that null is still returned
                    // with RESULT_OK.
                    val selectedTransactionCategory =
                        data?.getSerializableExtra("selected_category") as MailItemTransactionCategory?
                    val result = Intent().apply {
                        putExtra(EXTRA_TRANSACTION_CATEGORY, selectedTransactionCategory)
                    }
                    finishWithResult(result)
                }

                else -> super.onRequestResult(requestCode, resultCode, data)
            }
        } else {
            super.onRequestResult(requestCode, resultCode, data)
        }
    }

    /**
     * The pickers are shown without a target fragment: their results are this screen's request
     * results.
     */
    override fun onDialogResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onDialogResult(requestCode, resultCode, data)
        // After base handling, dialog results take the same path as request results.
        onRequestResult(requestCode, resultCode, data)
    }

    override fun onDateRangeSelected(from: Date?, to: Date?) {
        val result = Intent().apply {
            // Either bound can be null and is passed through as it is.
            putExtra(EXTRA_BEGIN_DATE, from)
            putExtra(EXTRA_END_DATE, to)
        }
        finishWithResult(result)
    }

    private fun showTransactionPicker() {
        // The category from the launching intent is preselected.
        val dialog = TransactionPickerDialog.newInstance(intent.transactionCategory)
        dialog.setRequestCode(RequestCode.ADVANCED_SEARCH_TRANSACTION_CATEGORY)
        // Adding to the back stack ties the dialog's lifetime to the count that the onCreate
        // listener watches.
        dialog.show(supportFragmentManager.beginTransaction().addToBackStack(null), "transaction_picker_dialog")
    }

    private fun showDatePicker() {
        val dateRangeDialog = CalendarPickerDialog()
        dateRangeDialog.setCurrentDate(Date())
        // The range opens at the bounds passed in the launching intent.
        dateRangeDialog.setDateRange(intent.beginDate, intent.endDate)

        val args = Bundle()
        val calendar = Calendar.getInstance()
        // The week starts on the default locale's first day of the week.
        args.putInt(
            "startDayOfWeek", calendar.firstDayOfWeek
        )
        args.putInt("themeResource", R.style.CaldroidMailApp)
        args.putBoolean("squareTextViewCell", false)
        dateRangeDialog.arguments = args
        dateRangeDialog.show(supportFragmentManager.beginTransaction().addToBackStack(null), "date_picker_dialog")
    }

    private fun showFolderPicker() {
        // The folder list is loaded through the search interactor, which the provider obtains or
        // creates; the chooser opens when foldersState delivers the list.
        val obtainer = InteractorObtainerProvider.from(this)
        val interactorAccessor = getInteractorAccessor()
        obtainer
            .obtain(SearchViewModel::class.java) {
                SearchViewModel(interactorAccessor, dataManager)
            }
            .apply {
                foldersState.observe(this@AdvancedFiltersPickersActivity::showFoldersChooser)
                loadFolders()
            }
    }

    private fun showFoldersChooser(folders: List<MailBoxFolder>) {
        // Ids of access-restricted folders are collected, so folders 3 and 7 with only 7
        // restricted give [7], and the array is passed to the picker as varargs.
        val disallowedFolderIds = ArrayList(folders)
            .filter { folder -> folder.isAccessRestricted }
            .map { it.id }
            .toLongArray()

        MailboxDialogFactory.newFolderPickerDialog(
            dataManager.mailboxContext.profile.login,
            R.string.advanced_search_folder,
            *disallowedFolderIds
        ).apply {
            setRequestCode(RequestCode.ADVANCED_SEARCH_FOLDER)
            show(supportFragmentManager.beginTransaction().addToBackStack(null), "folder_picker_dialog")
        }
    }

    private fun finishWithResult(result: Intent) {
        // The result must be set before finish() for the caller to receive it.
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
