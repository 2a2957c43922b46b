/*
 * Turns a URL into an intent for a package when the URL fully matches one of the deep link
 * patterns from the app configuration. The first matching entry supplies an optional action, an
 * optional component and an optional key into the rules map. It also supplies a mapping from query
 * parameter names to extra keys. An intent is returned only if some activity resolves it and any
 * rule named by the key is applicable.
 */
package ru.pelraro.logic.navigation.deeplink

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.navigation.NavigationResult
import ru.pelraro.logic.navigation.result.IntentNavigationResult
import ru.pelraro.logic.navigation.segue.helper.SegueRules
import ru.pelraro.utils.safeutils.SafePackageManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailAppDeepLinkSegue", logLevel = Level.D)
class MailAppDeepLinkSegue(
        context: Context,
        private val rules: Map<String, SegueRules>
) : DeepLinkSegue(context) {

    /**
     * Returns null when no pattern matches, when no activity resolves the intent, or when a named
     * rule exists but is not applicable. A key with no entry in rules is ignored.
     */
    override fun restoreCookies(url: String): NavigationResult? {
        val config = ConfigurationRepositoryImpl.from(appContext)
        val configuration = config.configuration
        // matches() demands that the whole URL fit the pattern; when several entries match, list
        // order decides the winner.
        val filter = configuration.mailAppDeepLinks.firstOrNull { m -> m.pattern.matcher(url).matches() }
        filter?.run {
            log.d("Deep link for original URL $url has been found! Pattern: $pattern")
            val intent = Intent().setPackage("com.my.mail")

            if (!action.isNullOrEmpty()) intent.action = action
            if (!component.isNullOrEmpty()) intent.component = ComponentName(appContext, component!!)
            // Resolution is checked before the rule and extras are applied, so it depends only on
            // package, action and component.
            val resolvers = queryResolvers(intent)
            if (resolvers.isNullOrEmpty()) {
                log.d("Handlers for $url not found!")
                return null
            }
            if (!extra.isNullOrEmpty()) {
                val segueRules = rules[extra!!]
                segueRules?.let {
                    if (!it.isApplicable()) return null
                    it.applyTo(intent, url)
                }
            }
            intent.putExtras(extractParams(url, paramsMapping))
            log.d("Deep link has been processed successfully")
            return IntentNavigationResult(intent)
        }
        return null
    }

    /**
     * Copies only mapped parameters as string extras. For example, "…?id=5&x=1" with mapping
     * {id→"msg_id"} gives msg_id="5" and a warning for x. For a non-hierarchical URI,
     * queryParameterNames throws and the bundle stays empty.
     */
    private fun extractParams(url: String, params: Map<String, String>): Bundle {
        val bundle = Bundle()
        val uri = Uri.parse(url)
        try {
            for (paramName in uri.queryParameterNames) {
                val extraKey = params[paramName]
                if (extraKey == null) {
                    log.w("Mapping for param $paramName not found!")
                    continue
                }
                val value = uri.getQueryParameter(paramName)
                log.d("Putting extra to bundle: $extraKey -> $value")
                bundle.putString(extraKey, value)
            }
        } catch (e: UnsupportedOperationException) {
            log.e("Failed to parse query params!", e)
        }

        return bundle
    }

    /**
     * restoreCookies treats a null result the same as an empty list.
     */
    private fun queryResolvers(intent: Intent): List<ResolveInfo>? = SafePackageManager
            .from(appContext)
            .queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
            .withDefault(null)
            .get()

    companion object {
        private val log = Log.getLog(MailAppDeepLinkSegue::class.java)
    }
}
