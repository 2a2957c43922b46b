package ru.pelraro.serverapi.login;

import android.content.Context;

import java.util.regex.Pattern;

import ru.pelraro.logic.content.LoginNormalizer;
import ru.pelraro.resources.ArrayIds;

/**
 * Brings a typed login to the address it signs in with: trimmed and in lower case; a bare name
 * (no "@") gets the first primary domain when the address so made matches the pattern (any
 * address matches a missing pattern). Other logins stay as typed.
 */
public class EmailNormalizer {

    private final Context mContext;
    private final Pattern mPattern;

    public EmailNormalizer(Context context, Pattern pattern) {
        mContext = context;
        mPattern = pattern;
    }

    public String normalize(String login) {
        String normalized = LoginNormalizer.normalize(login);
        if (!normalized.isEmpty() && !normalized.contains("@")) {
            String[] domains = mContext.getResources().getStringArray(ArrayIds.primary_domains);
            if (domains.length > 0) {
                String address = normalized + domains[0];
                if (mPattern == null || mPattern.matcher(address).matches()) {
                    return address;
                }
            }
        }
        return normalized;
    }
}
