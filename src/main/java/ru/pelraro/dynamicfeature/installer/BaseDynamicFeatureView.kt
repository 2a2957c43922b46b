/*
 * Adapts the presenter's view calls onto a ProgressDialogController bound to one activity, plus
 * short toasts. Subclasses supply the presenter and the dialog's title and message resources, and
 * showProgress must run before the progress setters have a dialog to update on screen.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast

abstract class BaseDynamicFeatureView<T : DynamicFeature>(val activity: Activity) : DynamicFeatureContract.View {

    private var progressDialog = ProgressDialogController(activity)

    protected abstract fun getPresenter(): DynamicFeatureContract<T>

    abstract fun getTitleRes(): Int

    abstract fun getMessageRes(): Int

    override fun showToast(messageRes: Int) {
        Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun dismissProgress() {
        progressDialog.dismissDialog()
    }

    override fun setMessage(messageRes: Int) {
        progressDialog.setMessageRes(messageRes)
    }

    override fun setProgress(progress: Long) {
        progressDialog.setTotalBytes(progress)
    }

    override fun showProgress() {
        // Cancelling the dialog calls the presenter's onStartRequested, which in
        // DynamicFeaturePresenter cancels the running install session.
        progressDialog.setOnCancelListener(DialogInterface.OnCancelListener {
            getPresenter().onStartRequested()
        })
        progressDialog.showDialog(getTitleRes(), getMessageRes())
    }

    override fun setTotalBytes(totalBytes: Long) {
        progressDialog.setProgress(totalBytes)
    }
}
