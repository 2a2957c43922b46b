/*
 * Concrete web activity started through start or startWithAuth, which put the url, app id and an
 * auth flag into the intent. createFragment uses that flag to choose the fragment. onCreate adds a
 * toolbar whose up arrow closes the activity.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import ru.pelraro.portal.app.adapter.R
import ru.pelraro.portal.app.adapter.web.webview.WebViewWrapperApi
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.presenter2.WebPresenter

class BaseWebAuthActivity : AbstractWebAuthActivity<WebPresenter, WebViewWrapperApi, WebAuthFragment>() {

    override val layoutId: Int
        get() = R.layout.activity_base_web_auth

    private val withAuth: Boolean
        get() = intent.getBooleanExtra("extra_with_auth", false)

    /**
     * With start the flag is stored as false, so a PlainWebFragment is built, and startWithAuth
     * gives a WebAuthFragment. A missing flag also counts as false. The app id goes to the
     * fragment under that fragment's own argument key.
     */
    override fun createFragment(): WebAuthFragment {
        return when {
            withAuth -> WebAuthFragment.Factory2.create(url, appId)
            else -> PlainWebFragment.Factory2.create(url, appId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run after super.onCreate, because the toolbar is looked up in the layout that call
        // sets.
        setupToolbar()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<CustomToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_background))
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        private fun launch(context: Context, url: String, appId: String, withAuth: Boolean) {
            val intent = Intent(context, BaseWebAuthActivity::class.java).apply {
                putExtra("extra_url", url)
                putExtra("extra_app_id", appId)
                putExtra("extra_with_auth", withAuth)
                // NEW_TASK lets a context that is not an activity, such as the application, start
                // this screen. CLEAR_TOP removes the activities above an existing instance of it
                // in the task.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        fun startWithAuth(context: Context, url: String, appId: String) {
            launch(context, url, appId, true)
        }

        fun start(context: Context, url: String, appId: String) {
            launch(context, url, appId, false)
        }
    }
}
