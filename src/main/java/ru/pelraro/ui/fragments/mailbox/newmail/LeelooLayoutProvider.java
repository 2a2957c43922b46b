/*
 * Supplies the leeloo layouts for the reply header and for the letter editor.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

public final class LeelooLayoutProvider implements LayoutProvider {

    @Override
    public int getReplyHeaderLayout() {
        return R.layout.leeloo_reply_header;
    }

    @Override
    public int getEditLayout() {
        return R.layout.leeloo_mailedit;
    }

}
