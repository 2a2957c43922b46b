package ru.pelraro.ui.fragments.settings.appearance.portal

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.portal.SessionCallbacks

class PortalSettingsPresenterTest {

    private val calls = mutableListOf<String>()

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            calls.add(m.name + (args?.toList() ?: ""))
            answer(m.name)
        } as T

    @Test
    fun startShowsThePortalStateAndToggleStopsAnEnabledPortal() {
        val presenter = PortalSettingsPresenter(
            fake<SessionCallbacks> { if (it.startsWith("is")) true else null },
            fake<MailAppAnalytics> { null })
        var shown: Boolean? = null
        presenter.state.observe { shown = it }
        presenter.onStart()
        assertEquals(true, shown)

        calls.clear()
        presenter.toggle()
        assertEquals(listOf("isEmpty", "start", "onPortalEnableButtonInSettingsClicked[false]"), calls)
    }
}
