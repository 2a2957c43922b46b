/*
 * Holds a recipient's name and email, built either from a Contact or by parsing the first RFC 822
 * token of an address string; neither field changes after creation.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import ru.pelraro.data.contact.Contact;

public class RecipientInfo {
    private final String name;
    private final String email;

    private RecipientInfo(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public static RecipientInfo fromContact(Contact contact) {
        return new RecipientInfo(contact.getName(), contact.getEmail());
    }

    public static RecipientInfo parseAddress(String emailAddress) {
        Rfc822Token rfc822Token = parseFirst(emailAddress);
        // The email falls back to the token's name when the token has no address part; empty
        // input, or input that yields no tokens, gives null for both fields.
        return new RecipientInfo(rfc822Token.getName(), pickDisplayName(rfc822Token));
    }

    private static String pickDisplayName(Rfc822Token rfc822Token) {
        String data = rfc822Token.getAddress();
        return TextUtils.isEmpty(data) ? rfc822Token.getName() : data;
    }

    private static Rfc822Token parseFirst(String emailAddress) {
        if (!TextUtils.isEmpty(emailAddress)) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(emailAddress);
            if (tokens.length > 0) {
                return tokens[0];
            }
        }
        // Returning an empty token keeps parseAddress free of null checks.
        return new Rfc822Token(null, null, null);
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
