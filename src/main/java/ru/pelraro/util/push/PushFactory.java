package ru.pelraro.util.push;

import android.content.Context;

/**
 * Makes the transport of one push type and the updater that keeps its registration current.
 */
public interface PushFactory {

    PushMessagesTransport createTransport(Context context);

    PushUpdater createUpdater(Context context, PushMessagesTransport transport);
}
