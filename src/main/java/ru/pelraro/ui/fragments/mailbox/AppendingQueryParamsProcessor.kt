/*
 * Rewrites a link from a mail message when the link carries the rule query parameter. The
 * parameter is removed and the rule it names is looked up in the app configuration. If the
 * stripped URL fully matches the rule's pattern, the rule's query parameters are appended and
 * placeholders are replaced with message and context values. Without the parameter, the URL passes
 * through unchanged. With an unknown rule or a failed match, only the parameter is removed. Rules
 * are loaded once at construction, and any exception falls back to the original URL.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AdditionalQueryParamsProcessor")
class AppendingQueryParamsProcessor(context: Context, private val locationContext: LocationContext) {

    private val appendingRules: List<Configuration.AppendingRule>

    fun appendQueryParams(originalUrl: String, messageContent: MailMessage): String {
        return try { processUrl(originalUrl, messageContent) } catch (e: Exception) { LOG.e("An error has occurred!", e); originalUrl }
    }

    private fun processUrl(originalUrl: String, messageContent: MailMessage): String {
        val urlObject = Uri.parse(originalUrl)
        if (urlObject.queryParameterNames.contains(CONFIG_APPENDER_PARAM_NAME)) {
            val ruleName = urlObject.getQueryParameter(CONFIG_APPENDER_PARAM_NAME)
            LOG.d("Searching for rule with name " + ruleName + "...")
            val rule = appendingRules.find { it.name == ruleName }
            val urlObjectWoConfigParam = removeParam(CONFIG_APPENDER_PARAM_NAME, urlObject)

            return if (rule != null) {
                LOG.d("Rule has been found! Verifying URL with regex pattern...")
                val validate = rule.pattern().matcher(urlObjectWoConfigParam.toString()).matches()
                if (validate) {
                    // Null parameter values in the rule become empty strings, so such a parameter
                    // is still appended, with an empty value.
                    appendParams(urlObjectWoConfigParam, rule.queryParams().mapValues { it.value.orEmpty() }, messageContent).toString()
                        .let { replacePlaceholders(it, messageContent) }
                } else {
                    LOG.w("Validation URL failed! Source URL: $urlObjectWoConfigParam")
                    urlObjectWoConfigParam.toString()
                }
            } else {
                LOG.w("Rule with name $ruleName not found!")
                urlObjectWoConfigParam.toString()
            }
        }

        return originalUrl
    }

    private fun removeParam(paramToRemove: String, originalUrl: Uri): Uri {
        val newUrlBuilder = originalUrl.buildUpon().clearQuery()

        // Each remaining name is re-added with only its first value, because getQueryParameter
        // returns the first one. For example, a=1&a=2 becomes a=1.
        originalUrl.queryParameterNames.forEach {
            if (it != paramToRemove) {
                newUrlBuilder.appendQueryParameter(it, originalUrl.getQueryParameter(it))
            }
        }

        return newUrlBuilder.build()
    }

    private fun appendParams(originalUrl: Uri, paramsMap: Map<String, String>, messageContent: MailMessage): Uri {
        val newUrlBuilder = originalUrl.buildUpon()

        for ((paramName, paramValue) in paramsMap) {
            newUrlBuilder.appendQueryParameter(paramName, resolvePlaceholder(paramValue, messageContent))
        }

        return newUrlBuilder.build()
    }

    /**
     * Replaces every occurrence of each placeholder anywhere in the finished URL, including the
     * path and values that were already present, not just the appended ones.
     */
    private fun replacePlaceholders(url: String, messageContent: MailMessage): String {
        var resultString = url
        for (placeholder in Placeholder.values()) {
            val old = placeholder.placeholder
            resultString = resultString.replace(old, resolvePlaceholder(old, messageContent))
        }

        return resultString
    }

    /**
     * Matches the whole value only: "__uidl__" becomes the message id, while "x__uidl__" is left
     * as is here and is substituted later by replacePlaceholders.
     */
    private fun resolvePlaceholder(value: String, messageContent: MailMessage): String =
        when (value) {
            Placeholder.MESSAGE_ID.placeholder -> messageContent.id
            Placeholder.MP.placeholder -> "android"
            Placeholder.FROM.placeholder -> locationContext.paramName
            else -> value
        }

    private enum class Placeholder(val placeholder: String) {
        MESSAGE_ID("__uidl__"),
        MP("__mp__"),
        FROM("__from__")
    }

    enum class LocationContext(val paramName: String) {
        LETTER("letter")
    }

    companion object {
        private val LOG = Log.getLog(AppendingQueryParamsProcessor::class.java)
        private const val CONFIG_APPENDER_PARAM_NAME = "mail-app-append-query-params-with-rule"
    }

    init {
        appendingRules = ConfigurationRepositoryImpl.from(context).configuration.appendingRules
    }
}
