/*
 * Turns a page navigation to the internal contact prefix into a contact request on its listener.
 */
package ru.pelraro.ui.webview.bridge;

import java.util.Collections;
import java.util.List;

public class ContactHandler extends UrlPrefixHandler<ContactHandler.ContactListener> {

    public ContactHandler(ContactListener listener) {
        super(listener);
    }

    @Override
    public void onPageUrl(String url) {
        // The URL is not read, so anything after the prefix has no effect.
        getTarget().onContactRequested();
    }

    @Override
    protected List<String> getPrefixes() {
        return Collections.singletonList("internal-api://get/contact");
    }

    public interface ContactListener {
        void onContactRequested();
    }
}
