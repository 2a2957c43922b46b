package ru.pelraro.model.usecase;

import ru.pelraro.logic.content.MailContentManager;

/**
 * Loads content for one subscriber and follows its changes: results reach the listener L only
 * through the subscribed handler, until release stops following.
 */
public interface ContentUseCase<L> {

    void subscribe(MailContentManager.Handler2<L> handler);

    void release();
}
