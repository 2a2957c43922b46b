/*
 * Renders header pieces either for a plain-text editor or for an HTML view. EDIT_TEXT passes
 * addresses and subjects through unchanged and breaks lines with "\n". HTML_VIEW escapes text,
 * turns each parsed address into a mailto link and breaks lines with "<br/>".
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import java.util.ArrayList;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

public enum HeaderFormatter {
    EDIT_TEXT {
        @Override
        public String newLineSequence() {
            return "\n";
        }

        @Override
        public String formatAddress(String address) {
            return address;
        }

        @Override
        public String formatSubject(String subject) {
            return subject;
        }
    },
    HTML_VIEW {

        @Override
        public String newLineSequence() {
            return "<br/>";
        }

        // A token with an empty address yields an empty string, so only its name, if any, is
        // shown.
        private String buildLink(Rfc822Token token) {
            return TextUtils.isEmpty(token.getAddress())
                    ? ""
                    : "<a href=\"mailto:" + htmlEscape(token.getAddress()) + "\">"
                            + htmlEscape(token.getAddress()) + "</a>";
        }

        // Returning null when the tokenizer finds nothing makes formatAddress fall back to
        // escaping the raw string.
        private Rfc822Token[] parseAddresses(String addresses) {
            final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addresses);
            return tokens.length > 0 ? tokens : null;
        }

        // The name is dropped when it is empty or equal to the address. A token named Ann with
        // address A gives "Ann " followed by a mailto link to A.
        private String formatRecipient(Rfc822Token token) {
            return TextUtils.isEmpty(token.getName()) || TextUtils.equals(token.getName(), token.getAddress())
                    ? buildLink(token)
                    : htmlEscape(token.getName()) + " " + buildLink(token);
        }

        private String joinRecipients(Rfc822Token[] tokens) {
            ArrayList<String> formattedAddresses = new ArrayList<String>(tokens.length);
            for (Rfc822Token token : tokens) {
                formattedAddresses.add(formatRecipient(token));
            }

            // Recipients are joined with ", ", in the tokenizer's order.
            return TextUtils.join(", ", formattedAddresses);
        }

        @Override
        public String formatAddress(String addresses) {
            final Rfc822Token[] tokens = parseAddresses(addresses);
            return tokens == null ? htmlEscape(addresses) : joinRecipients(tokens);
        }

        @Override
        public String formatSubject(String subject) {
            return htmlEscape(subject);
        }
    };

    public abstract String newLineSequence();

    public abstract String formatAddress(String address);

    public abstract String formatSubject(String subject);

    /**
     * TextUtils.htmlEncode escapes &, <, > and quote characters, which keeps addresses and
     * subjects from being read as markup.
     */
    private static String htmlEscape(String address) {
        return TextUtils.htmlEncode(address);
    }
}
