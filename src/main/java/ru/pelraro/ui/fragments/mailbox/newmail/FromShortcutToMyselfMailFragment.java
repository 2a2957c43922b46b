/*
 * Opens a new letter addressed to the current account's own login, for launch from a shortcut.
 * createFromShortcut reads the login from the current profile, wraps it as a single address token,
 * and packs it into arguments with the FROM_SHORTCUT_TO_MYSELF way of opening and HTML, then
 * plain-text, content types. The only override is the send type, which keeps these letters
 * distinct from other new letters.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.share.NewMailParameters;
import android.text.util.Rfc822Token;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "FromShortcutToMyselfMailFragment", logLevel = Level.D)
public class FromShortcutToMyselfMailFragment extends ShareMailFragment {

    public static FromShortcutToMyselfMailFragment createFromShortcut(Context context) {
        NewMailParameters.Builder paramsBuilder = new NewMailParameters.Builder();
        String login = CommonDataManager.from(context).getCurrentProfile().getProfile().getLogin();
        // With a null name and comment, the token text carries only the address, so the recipient
        // list holds exactly one entry.
        paramsBuilder.setTo(Collections.singletonList(new Rfc822Token(null, login, null).toString()));
        Bundle args = NewMailFragmentFactory.createArguments(
                paramsBuilder.build(),
                WayToOpenNewEmail.FROM_SHORTCUT_TO_MYSELF,
                SelectMailContent.ContentType.HTML,
                SelectMailContent.ContentType.PLAIN_TEXT
        );

        FromShortcutToMyselfMailFragment fragment = new FromShortcutToMyselfMailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public SendMessageType getSendType() {
        return SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF;
    }

}
