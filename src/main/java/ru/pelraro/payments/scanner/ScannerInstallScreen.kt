/*
 * Screen shown while the scanner feature is prepared. It supplies the title and message resources
 * and owns a presenter. Open requests go to that presenter, which decides whether to open the
 * scanner or install it first.
 */
package ru.pelraro.payments.scanner

import android.app.Activity
import com.my.mail.R
import ru.pelraro.dynamicfeature.installer.BaseDynamicFeatureView
import ru.pelraro.presenter.ComponentFactory

class ScannerInstallScreen(
        activity: Activity,
        presenterFactory: ComponentFactory) : BaseDynamicFeatureView<ScannerFeature>(activity) {

    /**
     * Created while the screen is being constructed, with this screen passed to the factory as the
     * component's view.
     */
    private val presenter: ScannerPresenter = createPresenter(presenterFactory)
    override fun getPresenter(): ScannerPresenter = presenter
    override fun getMessageRes(): Int =
        R.string.scanner_feature_getting_ready_message

    override fun getTitleRes(): Int =
        R.string.scanner_feature_getting_ready_title

    private fun createPresenter(factory: ComponentFactory): ScannerPresenter {
        return factory.createComponent(this)
    }

    /**
     * The activity passed on is the one this screen was built with.
     */
    fun requestOpen(requestCode: Int, extra: String?) {
        presenter.open(activity, requestCode, extra)
    }
}
