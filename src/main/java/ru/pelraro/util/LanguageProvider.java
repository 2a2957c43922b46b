package ru.pelraro.util;

import java.util.Locale;

/**
 * The language the user reads the app in (the device's locale), as the server's settings take it;
 * refresh reads it anew after the locale may have changed.
 */
public class LanguageProvider {

    private String language = readLanguage();

    public void refresh() {
        language = readLanguage();
    }

    public String getLanguage() {
        return language;
    }

    private static String readLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
