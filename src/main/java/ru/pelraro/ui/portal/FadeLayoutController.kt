/*
 * Shows the fade on both portal fade layouts when content loads and hides it when content is
 * empty. Layouts are looked up by id and cached. Only found layouts are cached, so an id missing
 * now is skipped and retried on the next call.
 */
package ru.pelraro.ui.portal

import com.my.mail.R
import ru.pelraro.ui.ContentStateListener
import ru.pelraro.uikit.view.FadableLayout

class FadeLayoutController(private val activity: MailPortalActivity) : ContentStateListener {

    private val layoutCache = HashMap<Int, FadableLayout>()
    private val layoutIds = listOf<Int>(R.id.portal_content_fade, R.id.portal_background_fade)

    private fun findFadableLayout(id: Int): FadableLayout? =
            layoutCache[id] ?: activity.findViewById<FadableLayout>(id)?.also { layoutCache[id] = it }

    override fun onContentLoaded() {
        layoutIds.mapNotNull(::findFadableLayout).forEach(FadableLayout::showFade)
    }

    override fun onContentEmpty() {
        layoutIds.mapNotNull(::findFadableLayout).forEach(FadableLayout::hideFade)
    }
}
