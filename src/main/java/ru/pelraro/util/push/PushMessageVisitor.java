/*
 * Declares one visit overload per push message kind, each returning a Void ObservableFuture for
 * its handling.
 */
package ru.pelraro.util.push;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Handles each kind of push message.
 */
public interface PushMessageVisitor {
    ObservableFuture<Void> visit(CalendarNotificationPush push);

    ObservableFuture<Void> visit(IncomingCallPush push);

    ObservableFuture<Void> visit(IncomingCallProcessedPush push);
}
