package ru.pelraro.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Phone numbers as stored (normalize: the digits with a leading plus, e.g. "+7 (912) 345-67-89"
 * becomes "+79123456789") and as shown (format: grouped for the device's country; a number that
 * cannot be grouped is shown as stored, and no number as an empty text).
 */
public final class PhoneNumberFormatter {

    private PhoneNumberFormatter() {
    }

    public static String normalize(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : phone.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
            }
        }
        return digits.length() == 0 ? "" : "+" + digits;
    }

    public static String format(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String formatted = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());
        return formatted != null ? formatted : phone;
    }
}
