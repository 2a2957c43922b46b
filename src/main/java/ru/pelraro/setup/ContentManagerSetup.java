/*
 * Supplies ManagerListeners through LazySetUpServiceBase. create builds a new instance without
 * reading anything from the application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.ManagerListeners;

public class ContentManagerSetup extends LazySetUpServiceBase<ManagerListeners> {

    ContentManagerSetup() {
        super(ManagerListeners.class);
    }

    @Override
    public ManagerListeners create(MailApplication app) {
        return new ManagerListeners();
    }

}
