/*
 * Reopens a letter waiting in the outbox for editing. It is named by the "params_id" argument. On
 * a fresh screen the persisted letters are read on the main thread, and the one with that id fills
 * To, Cc, Bcc, subject and plain body. That letter is then deleted from the outbox. Sending uses
 * the "extra_send_type" argument when it is given.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.utils.Locator;

/**
 * A letter of the outbox opened for editing (from the sending snackbar or notification): the
 * persisted letter named by "params_id" fills the screen, and it is sent with its own send type.
 */
public class EditMailFragment extends NewMailFragmentFactory {

    public static EditMailFragment newInstance(Bundle extras) {
        EditMailFragment fragment = new EditMailFragment();
        // The extras are copied, so adding the opened-from mark does not change the caller's
        // bundle. Null extras give an empty bundle.
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        putOpenedFrom(args, WayToOpenNewEmail.OTHER);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);
        // The letter is only loaded on a fresh screen. A recreated screen keeps the fields as the
        // user left them, and by then the outbox entry has already been deleted.
        if (savedInstanceState == null) {
            loadPersistedLetter(getArguments().getLong("params_id", -1L));
        }
        return view;
    }

    private void loadPersistedLetter(final long paramsId) {
        CommonDataManager.from(getContext()).getPersistedMessages().observe(Schedulers.mainThread(),
                new ObservableFuture.CommandCallback<List<SendMessagePersistParamsImpl>>() {
                    @Override
                    public void onDone(List<SendMessagePersistParamsImpl> messages) {
                        for (SendMessagePersistParamsImpl message : messages) {
                            // The null check comes first because getId gives a boxed value and is
                            // unboxed for the comparison. isAdded skips filling a fragment that
                            // was detached while the list loaded.
                            if (message.getId() != null && message.getId() == paramsId && isAdded()) {
                                fill(message);
                                // The letter is in the editor now, no longer in the outbox.
                                new DeleteSendMessageParamsCmd(getContext(), paramsId)
                                        .execute(Locator.locate(getContext(), RequestArbiter.class));
                            }
                        }
                    }

                    // On failure or cancellation nothing is filled, and the letter stays in the
                    // outbox.
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
    }

    private void fill(SendMessagePersistParamsImpl message) {
        addRecipientsFromArray(Rfc822Tokenizer.tokenize(message.getTo()), toField);
        if (!TextUtils.isEmpty(message.getCc())) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(message.getCc()), ccField);
        }
        if (!TextUtils.isEmpty(message.getBcc())) {
            addRecipientsFromArray(Rfc822Tokenizer.tokenize(message.getBcc()), bccField);
        }
        subjectField.setText(message.getSubject());
        bodyField.setText(message.getMessageBodyPlain());
    }

    @Override
    public SendMessageType getSendType() {
        SendMessageType type = (SendMessageType) getArguments().getSerializable("extra_send_type");
        // Without that argument the send type is the base class's NEW_MAIL.
        return type != null ? type : super.getSendType();
    }
}
