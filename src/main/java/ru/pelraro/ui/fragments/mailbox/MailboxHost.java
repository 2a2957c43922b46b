package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.RecipientInfo;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptView;

/**
 * The screen that shows one letter, as its reading activity, plates and content loading see it:
 * its views, its plates and their state, and the letter's content as it loads.
 */
public interface MailboxHost {

    View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onBundleReceived(Bundle outState);

    void savePlatesState(Bundle bundle);

    void handleActivityResult(RequestCode requestCode, int resultCode, Intent data);

    void addCategoryPlateView(View plateContentView);

    void removeFromContainer(View removeView);

    ReceiptView getReceiptView(RecipientInfo recipient, View.OnClickListener listener);

    void onAttachmentsLoaded();

    void onAttachmentsUpdated();

    void onFileSelected(String fileName);

    void disableImages();

    void refreshContent();

    boolean isContentRenderable();

    void onMenuResolutionChanged();

    ContextMenuProvider createContextMenuProvider();
}
