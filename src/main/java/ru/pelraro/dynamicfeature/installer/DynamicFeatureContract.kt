package ru.pelraro.dynamicfeature.installer

/**
 * Presenter of a feature install screen: the steps of an install that it reacts to, and the view
 * that shows its progress.
 */
interface DynamicFeatureContract<T : DynamicFeature> {

    fun onStartRequested()

    fun onRequested()

    fun onDownloaded()

    fun onCompleted()

    fun dismiss()

    interface View {
        fun showToast(messageRes: Int)

        fun showProgress()

        fun dismissProgress()

        fun setMessage(messageRes: Int)

        fun setProgress(progress: Long)

        fun setTotalBytes(totalBytes: Long)
    }
}
