/*
 * Hosts a web page screen and connects Android fragment callbacks to a presenter. When the view is
 * created it inflates the layout, finds the WebView, and wraps it for the subclass. It then builds
 * the presenter and starts it at once, so loading begins during view creation. Later lifecycle
 * callbacks are forwarded to the presenter, and the fragment in turn serves as the presenter's
 * view for closing, errors and launching activities.
 */
package ru.pelraro.web.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import ru.pelraro.web.LayoutIds
import ru.pelraro.web.StringIds
import ru.pelraro.web.WebViewIds
import ru.pelraro.presenter2.WebPresenter
import ru.pelraro.webcomponent.wrapper.WebViewWrapper

abstract class BaseWebFragment<P : WebPresenter, W : WebViewWrapper> : Fragment(), WebPresenter.WebPageView {

    /**
     * Both properties are lateinit and are set only in onCreateView. Lifecycle callbacks that
     * reach them before then throw UninitializedPropertyAccessException.
     */
    open lateinit var presenter: P
    open lateinit var webView: WebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(layoutResId, container, false)
        // The WebView must be assigned before createWrapper and createPresenter, which receive it.
        webView = view.findViewById(getWebViewResId())
        presenter = createPresenter(requireContext(), createWrapper(webView))
        presenter.onCreate()
        // Saved state is restored before start(), so the presenter can use it when it configures
        // and loads the page.
        presenter.onRestoreState(savedInstanceState)
        presenter.start()
        // Subclasses get the inflated view only after the presenter has started.
        onViewReady(view)
        return view
    }

    open val layoutResId: Int
        get() = LayoutIds.WEB_FRAGMENT

    open fun getWebViewResId(): Int = WebViewIds.WEB_VIEW

    abstract fun onViewReady(view: View)

    abstract fun createPresenter(context: Context, webView: W): P

    abstract fun createWrapper(webView: WebView): W

    /**
     * The presenter is destroyed before the fragment's own view teardown.
     */
    override fun onDestroyView() {
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // The Up/home action is consumed here (returns true) even though the default
            // onHomePressed does nothing.
            android.R.id.home -> {
                onHomePressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    open fun onHomePressed() {
        // ignore
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    /**
     * The presenter stops before the fragment does, mirroring onStart where it starts after super.
     */
    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun setTitle(title: String) {
        // ignore
    }

    /**
     * Pops this screen off the back stack when there is an entry; otherwise it finishes the whole
     * activity.
     */
    override fun close() {
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
        else requireActivity().finish()
    }

    /**
     * BasePresenter calls this when obtaining a session fails, so the text shown is the
     * unauthorized message.
     */
    override fun showError() {
        Toast.makeText(requireContext(), getUnauthorizedMessage(), Toast.LENGTH_LONG).show()
    }

    open fun getUnauthorizedMessage(): String =
        getString(StringIds.UNAUTHORIZED_ERROR)

    override fun openActivity(intent: Intent) {
        requireActivity().startActivity(intent)
    }
}
