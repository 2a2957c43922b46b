package ru.pelraro.repository.observable;

import ru.pelraro.model.usecase.CounterUseCase;

/**
 * A counter of the current account's mailbox, followed (MailContentManager.getMailboxCounter, for
 * CalculateCounterEvent).
 */
public interface ObservableMailbox extends CounterUseCase {
}
