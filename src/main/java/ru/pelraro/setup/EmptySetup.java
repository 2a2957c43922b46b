package ru.pelraro.setup;

import ru.pelraro.MailApplication;

/**
 * A step that does nothing; it holds a place in the set-up order.
 */
class EmptySetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
    }
}
