package ru.pelraro.logic.content;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

/**
 * Splits an address such as {@code "Name" <user@host>} into its display name and email. Text with
 * no address part is kept whole as the email; the name is then empty.
 */
public class ParsedAddress {

    private final String name;
    private final String email;

    public ParsedAddress(String address) {
        Rfc822Token[] tokens = TextUtils.isEmpty(address) ? new Rfc822Token[0] : Rfc822Tokenizer.tokenize(address);
        if (tokens.length > 0 && !TextUtils.isEmpty(tokens[0].getAddress())) {
            name = tokens[0].getName() == null ? "" : tokens[0].getName();
            email = tokens[0].getAddress();
        } else {
            name = "";
            email = address == null ? "" : address.trim();
        }
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
