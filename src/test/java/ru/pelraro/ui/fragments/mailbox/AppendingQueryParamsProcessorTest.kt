/*
 * Checks AppendingQueryParamsProcessor, which reads the mail-app-append-query-params-with-rule
 * marker from a URL and looks up the named rule in the configuration. If the URL fits the rule's
 * pattern, it appends the rule's parameters and fills placeholders from the letter and the
 * location context. In every tested case the marker itself is removed. setUp registers a
 * ConfigurationRepository in the Locator whose configuration is a proxy returning one pay rule.
 */
package ru.pelraro.ui.fragments.mailbox

import java.lang.reflect.Proxy
import java.util.regex.Pattern
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.dto.AppendingQueryParamsRulesMapper.AppendingQueryParamsRuleImpl
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.utils.Locator

@RunWith(RobolectricTestRunner::class)
class AppendingQueryParamsProcessorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val message = MailMessage().apply { id = "42" }

    @Before
    fun setUp() {
        val rule = AppendingQueryParamsRuleImpl("pay", emptySet(), Pattern.compile("https://example\\.com/pay.*"), "",
            mapOf("uidl" to "__uidl__", "mp" to "__mp__"))
        // Every configuration method except getAppendingRules returns null.
        val configuration = Proxy.newProxyInstance(Configuration::class.java.classLoader, arrayOf(Configuration::class.java)) { _, method, _ ->
            if (method.name == "getAppendingRules") listOf(rule) else null
        } as Configuration
        Locator.from(app).register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration() = configuration
        })
    }

    private fun process(url: String) =
        AppendingQueryParamsProcessor(app, AppendingQueryParamsProcessor.LocationContext.LETTER).appendQueryParams(url, message)

    @Test
    fun aMatchingRuleAppendsItsParamsWithPlaceholdersResolved() {
        // The existing __from__ becomes letter from the LETTER context, __uidl__ becomes the
        // message id 42, __mp__ becomes android, and the marker is dropped.
        assertEquals("https://example.com/pay?a=1&f=letter&uidl=42&mp=android",
            process("https://example.com/pay?a=1&f=__from__&mail-app-append-query-params-with-rule=pay"))
    }

    @Test
    fun theMarkerIsStrippedWhenTheRuleIsUnknownOrTheUrlFailsItsPattern() {
        // The rule none is unknown, so nothing is added but the marker is still removed.
        assertEquals("https://example.com/pay?a=1", process("https://example.com/pay?a=1&mail-app-append-query-params-with-rule=none"))
        // The pay rule exists, but this URL fails its pattern, so only the marker goes.
        assertEquals("https://other.com/?a=1", process("https://other.com/?a=1&mail-app-append-query-params-with-rule=pay"))
        // Without a marker the URL comes back unchanged.
        assertEquals("https://example.com/x?b=2", process("https://example.com/x?b=2"))
    }
}
