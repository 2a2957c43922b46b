/*
 * Base activity that hosts one web fragment in a container view. onCreate sets the layout and
 * colors the status bar. On a fresh start only, it asks the subclass to build the fragment. The
 * app id and url are read from intent extras each time they are accessed.
 */
package ru.pelraro.portal.app.adapter.web.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ru.pelraro.portal.app.adapter.R
import ru.pelraro.ui.statusbar.StatusBarUtils
import ru.pelraro.webcomponent.wrapper.WebViewWrapper
import ru.pelraro.web.fragment.BaseWebFragment
import ru.pelraro.presenter2.WebPresenter

abstract class AbstractWebAuthActivity<
    P : WebPresenter,
    W : WebViewWrapper,
    F : BaseWebFragment<P, W>
    > : AppCompatActivity() {

    open val layoutId: Int
        get() = R.layout.activity_web_auth

    /**
     * Throws IllegalStateException when the extra is missing, empty or only whitespace, so a bad
     * id fails as soon as it is read.
     */
    protected val appId: String
        get() {
            val id = intent.getStringExtra("extra_app_id")
            if (id.isNullOrBlank()) {
                throw IllegalStateException("You must provide the app ID")
            }
            return id
        }

    protected val url: String
        get() {
            val url = intent.getStringExtra("extra_url")
            if (url.isNullOrBlank()) {
                throw IllegalStateException("You must provide a url")
            }
            return url
        }

    protected open fun setStatusBarColor() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, StatusBarUtils.getDefaultStatusBarColor()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        setStatusBarColor()

        // On recreation the fragment manager restores the earlier fragment itself, so adding a new
        // one here would stack a second copy.
        if (savedInstanceState == null) {
            replaceFragment(createFragment())
        }
    }

    abstract fun createFragment(): F

    /**
     * The layout must contain a view with id container. commitAllowingStateLoss avoids the
     * exception a plain commit throws once state has been saved.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }
}
