/*
 * Supplies TutorialManager through LazySetUpServiceBase, building it from the application context
 * rather than from the MailApplication itself.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.ui.fragments.tutorial.TutorialManager;

public class TutorialManagerProviderSetup extends LazySetUpServiceBase<TutorialManager> {

    protected TutorialManagerProviderSetup() {
        super(TutorialManager.class);
    }

    @Override
    public TutorialManager create(MailApplication argument) {
        return new TutorialManager(argument.getApplicationContext());
    }
}
