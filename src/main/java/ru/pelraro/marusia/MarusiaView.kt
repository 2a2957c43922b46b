/*
 * Builds a one-item actions section whose click goes to a presenter created from this view, and
 * acts as the progress view that presenter drives. The section is shown only when the current
 * profile passes the HTTP checker and the session's service matcher matches the assistant service.
 * Progress is a dialog fragment kept in a field and added under a fixed tag, so a dialog restored
 * by the fragment manager can be found again. hideError launches the app named by a string
 * resource, and showErrorRes shows a toast.
 */
package ru.pelraro.marusia

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.logic.content.ConditionChecker
import ru.pelraro.logic.content.MailContentManager
import ru.pelraro.logic.portal.DualModeService
import ru.pelraro.portal.kit.AppLauncher
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.portal.SessionCallbacks
import ru.pelraro.ui.dialogs.CircleProgressDialog
import ru.pelraro.ui.fragments.adapter.ActionsSection
import ru.pelraro.ui.fragments.adapter.AdapterFactory
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.util.feedback.ToastFeedback

class MarusiaView(
    private val activity: FragmentActivity,
    private val dataManager: MailContentManager,
    presenterFactory: ScreenComponentFactory,
    private val portalManager: SessionCallbacks,
) : ClickHandler.ProgressView {

    private val presenter: ClickHandler = presenterFactory.createPresenter(this)
    private var progressDialog: DialogFragment? = null

    /**
     * Has no backing field, so both conditions are checked again on every bind.
     */
    private val isMarusiaEnabled: Boolean
        get() {
            return (dataManager.getCurrentProfile()
                .runWithParams(ConditionChecker.httpChecker, activity) && portalManager.serviceMatcher.matches(DualModeService.MARUSIA))
        }

    override fun showErrorRes(res: Int) {
        ToastFeedback.obtain(activity)
            .createBuilder()
            .setTextRes(res)
            .build()
            .show()
    }

    override fun hideError() {
        AppLauncher.launchApp(activity, activity.getString(R.string.marusia_module_adapter_id))
    }

    fun bindSectionItems(sectionHolder: SectionHolder) {
        // Pick up a progress dialog the fragment manager may have restored
        if (progressDialog == null) {
            // Uses the same tag that showProgress adds the dialog under.
            progressDialog = activity.supportFragmentManager.findFragmentByTag("progress_dialog_tag") as? DialogFragment
        }
        val marusiaItem = AdapterFactory.create(activity)
            .setClickAction { presenter.onClick() }
        val section = ActionsSection(activity, listOf(marusiaItem))
        sectionHolder.setAdapter(section)
        if (isMarusiaEnabled) {
            sectionHolder.show(section)
        } else {
            sectionHolder.hide(section)
        }
    }

    override fun showProgress(show: Boolean) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = CircleProgressDialog()
            }
            val progressDialog = progressDialog!!
            // The isAdded check stops a repeated show from adding the same fragment twice.
            if (!progressDialog.isAdded) {
                activity.supportFragmentManager.beginTransaction()
                    .add(progressDialog, "progress_dialog_tag")
                    .commit()
            }
        } else {
            // The field keeps the dismissed dialog, so a later show call reuses it.
            progressDialog?.dismiss()
        }
    }

}
