/*
 * Extends a mailbox access controller so that it can send access events. It can send them
 * directly, or as detachable events that a factory creates from an items source and a serializable
 * parameter value.
 */
package ru.pelraro.lifecycle;

import java.io.Serializable;

import ru.pelraro.logic.content.AccessEventFactory;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.ItemsSource;
import ru.pelraro.ui.fragments.mailbox.MailboxAccessController;

public interface AccessEventDispatcher extends MailboxAccessController {

    void dispatch(BaseAccessEvent event);

    <T extends ItemsSource, C,
            E extends BaseAccessEvent<T, C>,
            F, P extends Serializable>
    E dispatchDetachable(T itemsSource, Class<F> params, P paramsValue, AccessEventFactory<T, P, E> eventFactory);
}
