/*
 * Contract for a plate in the mails list: it says whether a thread item is supported, builds a
 * PlateInfo from that item with the given PlateActions, and attaches a plate view.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist;

import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailThreadItem;

public interface MailsListPlateAdapter {

    String getTitle();

    <T extends MailThreadItem<?>> boolean isSupported(T metaInfo);

    <T extends MailThreadItem<?>> MailsListPlatesDelegate.PlateInfo createViewHolder(T metaInfo, ViewGroup parent, MailsListPlatesDelegate.PlateActions actions);

    void attachView(View plateView);

    interface PlateLabels {

        String getPrimaryText();

        String getSecondaryText();
    }
}
