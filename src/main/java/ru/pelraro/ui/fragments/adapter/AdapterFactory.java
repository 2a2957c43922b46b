/*
 * Creates the attachment adapter as an AttachAdapterImpl for context.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

public class AdapterFactory {

    public static AdapterContract create(Context context) {
        return new AttachAdapterImpl(context);
    }
}
