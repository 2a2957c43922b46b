/*
 * Checks that WebViewUriHandler accepts portal WebView links that BrowserUriHandler refuses, and
 * turns each into a start of BaseWebAuthActivity carrying the decoded url and the app id. The
 * with_auth extra is expected only for the login link, with a UrlChecker registered to match
 * strings containing login.
 */
package ru.pelraro.portal.app.adapter.web

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.portal.app.adapter.p.AppServices
import ru.pelraro.portal.app.adapter.web.ui.BaseWebAuthActivity

@RunWith(RobolectricTestRunner::class)
class WebUriHandlerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun portalLinkOpensTheWebScreenWithLoginOnlyForAuthUrls() {
        // The checker is registered under the PortalApp locator before the handler is built.
        AppServices.getLocator("PortalApp").register(UrlChecker::class.java, object : UrlChecker {
            override fun matches(url: String) = url.contains("login")
        })
        val handler = WebViewUriHandler(app)
        // The url parameter is percent-encoded, and the extra is expected to carry it decoded.
        val plain = Uri.parse("portal://WebView?url=http%3A%2F%2F127.0.0.1%2Fnews&appId=news")
        val withLogin = Uri.parse("portal://WebView/login?url=http%3A%2F%2F127.0.0.1%2Fmail&appId=mail")

        assertTrue(handler.matches(plain))
        assertFalse(BrowserUriHandler(app).matches(plain))

        handler.handleUri(plain)
        handler.handleUri(withLogin)

        // The latest start comes first.
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("extra_with_auth", false))
        // The second pop is the plain link's start. Its with_auth is read with a default of true,
        // so a missing extra would also fail the check.
        val first = shadowOf(app).nextStartedActivity
        assertEquals(BaseWebAuthActivity::class.java.name, first.component!!.className)
        assertEquals("http://127.0.0.1/news", first.getStringExtra("extra_url"))
        assertEquals("news", first.getStringExtra("extra_app_id"))
        assertFalse(first.getBooleanExtra("extra_with_auth", true))
    }
}
