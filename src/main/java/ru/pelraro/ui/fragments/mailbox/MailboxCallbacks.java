package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.ui.fragments.view.CounterDrawable;

/**
 * What a mail list screen answers to: clicks on its messages, threads and meta threads, pausing and
 * starting its mail plates, its counter drawable and saving its state.
 */
public interface MailboxCallbacks {

    void onMessageClick(MailMessage mailMessage);

    void onThreadClick(MailThreadRepresentation threadRepresentation);

    void onMetaThreadSelected(MetaThread thread);

    void pauseMailPlates();

    void startMailPlates();

    CounterDrawable getCounterDrawable();

    void onSaveState(Bundle outState);

    void onPaymentConfirmed(Bundle bundle);
}
