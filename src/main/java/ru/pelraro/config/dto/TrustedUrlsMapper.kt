package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.util.log.Log

class TrustedUrlsMapper {

    /**
     * Each name keeps its compiled URL pattern; an entry whose pattern does not compile is dropped.
     */
    fun map(from: Map<String, String>): Map<String, Pattern> {
        val result = HashMap<String, Pattern>()
        from.forEach { (name, pattern) ->
            try {
                result[name] = Pattern.compile(pattern)
            } catch (e: PatternSyntaxException) {
                LOG.e("Failed to parse trusted url pattern!", e)
            }
        }
        return result
    }

    companion object {
        private val LOG = Log.getLog(TrustedUrlsMapper::class.java)
    }
}
