/*
 * Keeps one progress dialog for an activity, along with the last known progress, total size and
 * cancel listener. The cancel listener and the total size set before showDialog shape the dialog
 * when it is created.
 */
package ru.pelraro.dynamicfeature.installer

import android.app.Activity
import android.content.DialogInterface
import ru.pelraro.ui.bottomsheet2.ProgressDialog

class ProgressDialogController(private val activity: Activity) {

   private var dialog: ProgressDialog? = null
   private var progress: Long = 0
   private var totalBytes: Long = 0
   private var cancelListener: DialogInterface.OnCancelListener? = null

   fun dismissDialog() {
      dialog?.setOnCancelListener(null)
      dialog?.dismiss()
   }

   fun setOnCancelListener(listener: DialogInterface.OnCancelListener) {
      this.cancelListener = listener
   }

   fun showDialog(titleRes: Int, messageRes: Int) {
      dialog = ProgressDialog.show(activity,
         activity.getString(titleRes),
         activity.getString(messageRes),
         totalBytes <= 0,
         true,
         cancelListener)?.apply {
         setCanceledOnTouchOutside(true)
      }
   }

   fun setProgress(progress: Long) {
      this.progress = progress
      dialog?.setProgress(this.progress.toInt())
   }

   fun setTotalBytes(totalBytes: Long) {
      // Acts only on a changed total. A positive total turns the indeterminate mode off and
      // becomes the maximum, so 40 sets max 40.
      if (this.totalBytes != totalBytes) {
         this.totalBytes = totalBytes
         dialog?.apply {
            setIndeterminate(this@ProgressDialogController.totalBytes <= 0)
            setMax(totalBytes.toInt())
         }
      }
   }

   fun setMessageRes(messageRes: Int) {
      dialog?.setMessage(activity.getString(messageRes))
   }
}
