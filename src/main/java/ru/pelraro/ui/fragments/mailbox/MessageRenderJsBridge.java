package ru.pelraro.ui.fragments.mailbox;

import androidx.fragment.app.Fragment;

/**
 * The object a letter's web view exposes to its page scripts as "MessageRenderJsBridge", bound to
 * the screen that renders the letter. The page scripts that would call it are not part of this
 * program, so it exposes no calls.
 */
public class MessageRenderJsBridge {

    private final Fragment fragment;

    public MessageRenderJsBridge(Fragment fragment) {
        this.fragment = fragment;
    }
}
