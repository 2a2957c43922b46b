package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The object a letter's web view exposes to its page scripts as "SubmitHandlerJsBridge" (forms
 * submitted in the letter), bound to the screen and the context its reports go through. The page
 * scripts that would call it are not part of this program, so it exposes no calls.
 */
public class SubmitHandlerJsBridge {

    private final Fragment fragment;
    private final Context context;

    public SubmitHandlerJsBridge(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
