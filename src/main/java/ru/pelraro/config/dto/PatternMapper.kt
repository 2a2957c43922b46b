package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.util.log.Log

class PatternMapper {

    /**
     * Never null: a missing or invalid expression gives a pattern that matches nothing.
     */
    fun map(from: String?): Pattern {
        if (from != null) {
            try {
                return Pattern.compile(from)
            } catch (e: PatternSyntaxException) {
                LOG.e("Failed to parse pattern!", e)
            }
        }
        return Pattern.compile("(?!)")
    }

    companion object {
        private val LOG = Log.getLog(PatternMapper::class.java)
    }
}
