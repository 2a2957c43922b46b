/*
 * Shows one promo code full screen for scanning. onCreate reads the PromoCode that createIntent
 * put in the intent, shows its code text, raises the window brightness to full, and reports an
 * analytics event with the code id, the user's login and the current time. Glide then loads the
 * barcode image from the code's URL into the image view. A failed load is only logged. The extra
 * key "barcode_url_extra" must be the same in createIntent and getPromoCodeExtra, and starting the
 * activity without the extra throws during onCreate.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusBarcodeActivity")
class BonusBarcodeActivity : BaseMailActivity() {

    companion object {

        private val LOG = Log.getLog(BonusBarcodeActivity::class.java)

        fun createIntent(promoCode: PromoCode, context: Context): Intent {
            return Intent(context, BonusBarcodeActivity::class.java)
                .apply { putExtra("barcode_url_extra", promoCode) }
        }
    }

    /**
     * Both callbacks return false, so Glide carries on as usual: on failure it applies its own
     * error handling to the target, and on success it sets the drawable on the ImageView. On
     * failure, the only thing this listener adds is a log entry.
     */
    private class BarcodeLoadListener : RequestListener<Drawable> {

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>?,
            isFirstResource: Boolean
        ): Boolean {
            LOG.e("Loading barcode image failed!", e)
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }

    }

    private fun setupToolbar() {
        val theme = ToolbarConfigurator().configure(this, findViewById<CustomToolbar>(R.id.toolbar))
        setSupportActionBar(findViewById<CustomToolbar>(R.id.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            val themeConfig = theme.toolbarConfiguration
            actionBar.setHomeAsUpIndicator(themeConfig.navigationIcon)
        }
    }

    private fun loadBarcode(url: String) {
        LOG.d("Loading barcode, url = $url")
        // Glide.with(this) ties the request to this activity's lifecycle, so the load stops when
        // the activity is destroyed.
        val glide: RequestManager = Glide.with(this)
        glide.load(url)
            .listener(BarcodeLoadListener())
            .into(findViewById<ImageView>(R.id.barcodeImg))
    }

    /**
     * Changes the brightness only for this activity's window, not the system setting.
     */
    private fun setMaxBrightness() {
        LOG.d("Setting max brightness...")
        window.apply {
            val attrs = attributes
            attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            // The attributes must be assigned back, because the window applies layout parameter
            // changes only through this setter.
            attributes = attrs
        }
    }

    private fun getPromoCodeExtra(): PromoCode {
        // The PromoCode is parcelable, so it arrives as a copy of what createIntent stored.
        return intent.getParcelableExtra<PromoCode?>("barcode_url_extra")
            ?: throw IllegalStateException("Promocode must have been provided, use BonusBarcodeActivity.makeIntent() to launch the activity")
    }

    private fun initStatusBar() {
        StatusBarHelper.applyLeelooStyle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bonus_barcode_activity)
        setupToolbar()
        initStatusBar()
        setMaxBrightness()
        val promoCode = getPromoCodeExtra()
        val titleView = findViewById<TextView>(R.id.text_code)
        titleView.text = promoCode.code
        // The timestamp is wall-clock time in milliseconds since the epoch.
        MailAppDependencies.analytics(applicationContext).bonusOfflineFullscreenBarcode(
            promoCode.id, CommonDataManager.from(this).mailboxContext.profile.login, System.currentTimeMillis()
        )
        loadBarcode(promoCode.barcodeUrl)
    }

    override fun disableTransition() {
    }

    override fun applyOrientation() {
    }

    /**
     * There are no fragments to tell apart, so the event always names "BarcodeScreen"; it is sent
     * after onBackPressed has started finishing the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        return if (itemId == android.R.id.home) {
            onBackPressed()
            MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic("BarcodeScreen")
            true
        } else super.onOptionsItemSelected(item)
    }
}
