package com.vk.core.util

import java.util.Locale

object LangUtils {
    private val supportedLanguages = arrayOf("ru", "ua", "en", "pt", "kz", "es")

    /**
     * Определяется язык устройства. Если не получается или язык не поддерживается, возвращается английский
     * @return язык устройства (может быть ru, ua, en, pt, kz или es)
     */
    @JvmStatic
    val deviceLang: String
        get() {
            try {
                var lang = Locale.getDefault()?.language ?: "en"
                // Maps the ISO codes uk and kk to the codes used here.
                if (lang == "uk") {
                    lang = "ua"
                } else if (lang == "kk") {
                    lang = "kz"
                }
                if (lang.length < 2) {
                    lang = "en"
                }
                // Returns only a listed code; an unmatched language or any exception yields "en".
                for (supportedLang in supportedLanguages) {
                    if (lang.startsWith(supportedLang)) {
                        return supportedLang
                    }
                }
            }
            catch (e: Exception) {
                // мало ли что
            }
            return "en"
        }
}
