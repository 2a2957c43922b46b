package ru.pelraro.ui.fragments.mailbox.newmail;

/**
 * Gives the letter screen its layouts.
 */
public class LayoutProviderFactory {

    public LayoutProvider create() {
        return new LeelooLayoutProvider();
    }
}
