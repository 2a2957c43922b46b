package ru.pelraro.auth.webview;

import android.os.Bundle;

/**
 * What a web sign-in page ended with: the sign-in went through with its account bundle, or the
 * user left the page.
 */
public class WebViewAction {

    public enum Type {
        SIGNED_IN,
        CANCELLED
    }

    private final Type type;
    private final Bundle result;

    public WebViewAction(Type type, Bundle result) {
        this.type = type;
        this.result = result;
    }

    public Type getType() {
        return type;
    }

    public Bundle getResult() {
        return result;
    }
}
