/*
 * Makes sure the default preferences hold an id under udid_pref. A missing or empty value is
 * replaced by RandomStrings.generate(32) and saved asynchronously with apply; an existing id is
 * kept unchanged.
 */
package ru.pelraro.setup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.RandomStrings;

class UdidSetup implements SetupStep {

    @Override
    public void apply2(MailApplication context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String udid = preferences.getString("udid_pref", "");
        if (TextUtils.isEmpty(udid)) {
            udid = RandomStrings.generate(32);
            preferences.edit().putString("udid_pref", udid).apply();
        }
    }
}
