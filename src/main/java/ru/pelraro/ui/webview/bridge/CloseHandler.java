/*
 * Turns a page navigation to the internal close prefix into a callback on its listener.
 */
package ru.pelraro.ui.webview.bridge;

import java.util.Collections;
import java.util.List;

public class CloseHandler extends UrlPrefixHandler<CloseHandler.CloseListener> {

    public CloseHandler(CloseListener listener) {
        super(listener);
    }

    @Override
    public void onPageUrl(String url) {
        // Any URL matching the prefix lands here; the rest of the URL is ignored.
        getTarget().onClose();
    }

    @Override
    protected List<String> getPrefixes() {
        return Collections.singletonList("internal-api://close");
    }

    public interface CloseListener {
        void onClose();
    }
}
