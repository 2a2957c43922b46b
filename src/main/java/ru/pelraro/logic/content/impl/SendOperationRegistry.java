/*
 * Maps each pair of send type and reason to a factory of command groups; register adds or replaces
 * an entry, and find returns it or throws.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.cmd.attachments.UploadProgress;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.FragmentDetachEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandGroup2;
import ru.pelraro.mailbox.cmd.ProgressObserver;

public class SendOperationRegistry {

    private final Map<Pair<SendMessageType, SendMessageReason>, OperationFactory> operations = new HashMap<>();

    public void register(SendMessageType p, SendMessageReason r, OperationFactory op) {
        // Pair compares both parts with equals, so the new pair built in find matches this one;
        // registering the same pair again replaces the earlier factory.
        Pair<SendMessageType, SendMessageReason> pair = new Pair<>(p, r);
        operations.put(pair, op);
    }

    public OperationFactory find(SendMessageType p, SendMessageReason r) {
        Pair<SendMessageType, SendMessageReason> pair = new Pair<>(p, r);
        OperationFactory factory = operations.get(pair);
        // There is no fallback: a pair that was never registered, or one registered with a null
        // factory, throws UnsupportedOperationException.
        if (factory == null) {
            throw new UnsupportedOperationException("Operation is not supported");
        }
        return factory;
    }

    public interface OperationFactory {
        CommandGroup2 create(Context context, MailboxContext mailboxContext, FragmentDetachEvent detachEvent, ProgressObserver<UploadProgress> listener);
    }
}
