package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.ui.dialogs.WebViewMenu;

/**
 * Starts the menu of a long press on a letter's text (links, images, addresses).
 */
public interface ContextMenuProvider {

    WebViewMenu.WebViewMenuBuilder createMenuBuilder();

    /**
     * An empty menu of the screen's context, which the hit's items are added to.
     */
    class Default<C extends Context> implements ContextMenuProvider {

        private final C context;

        public Default(C context) {
            this.context = context;
        }

        public C getContext() {
            return context;
        }

        @Override
        public WebViewMenu.WebViewMenuBuilder createMenuBuilder() {
            return new WebViewMenu.WebViewMenuBuilder();
        }
    }
}
