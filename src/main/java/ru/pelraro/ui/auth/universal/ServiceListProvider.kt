/*
 * Builds the list of mail-service logo items from an XML resource and picks a color scheme for a
 * typed login by matching it against each service's domains.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import com.my.mail.R
import ru.pelraro.auth.ServiceXmlParser
import ru.pelraro.ui.gradient.ColorScheme

class ServiceListProvider constructor(private val context: Context) {

    val services: List<LogoItem> = ServiceXmlParser(context).parse(R.xml.leeloo_authorization_services)
            .map {
                val domain = context.resources.getStringArray(it.additionalStableDomains).asList()
                // A logoResourceId of -1 marks a service with no image, so that item also gets the
                // localized "other mail" text as its label.
                if (it.logoResourceId != -1) LogoItem(it.theme, it.defaultDomain, it.logoResourceId, domain)
                else LogoItem(it.theme, it.defaultDomain, it.logoResourceId, domain, context.getString(R.string.leeloo_other_mail))
            }

    fun findThemeForLogin(login: String): ColorScheme {
        // The first service whose stable domains include the exact login, or whose non-blank
        // default domain appears inside the login, wins. With no match, the default color scheme
        // is returned.
        val findService = services.firstOrNull { it.stableDomains.contains(login) ||
                !it.service.isBlank() && login.contains(it.service) }
        return findService?.theme ?: ColorScheme.DefaultColorScheme
    }

}
