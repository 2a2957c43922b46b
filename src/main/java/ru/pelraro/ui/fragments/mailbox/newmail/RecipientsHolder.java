package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.util.Rfc822Token;

import java.util.ArrayList;
import java.util.List;

/**
 * The recipients of a letter as the To, Cc and Bcc fields hold them.
 */
public class RecipientsHolder {

    private final List<Rfc822Token> to;
    private final List<Rfc822Token> cc;
    private final List<Rfc822Token> bcc;

    public RecipientsHolder(List<Rfc822Token> to, List<Rfc822Token> cc, List<Rfc822Token> bcc) {
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
    }

    public List<Rfc822Token> getAll() {
        List<Rfc822Token> all = new ArrayList<>(to);
        all.addAll(cc);
        all.addAll(bcc);
        return all;
    }
}
