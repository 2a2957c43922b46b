/*
 * Copies the thread subject settings (the settings toggle, the subject limit in symbols and the
 * maximum line count) into ThreadSubjectConfig unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.AppSettings.Config

class ThreadSubjectMapper {
    fun map(from: Config): Configuration.ThreadSubjectConfig {
        val subject = from.threadSubject
        return Configuration.ThreadSubjectConfig(
            subject.isEnabledInSettings,
            subject.subjectLimitInSymbols,
            subject.subjectsMaxLines
        )
    }
}
