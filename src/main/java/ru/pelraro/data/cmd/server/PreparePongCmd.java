package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Checks the pong url before it is requested: only an http or https url with a host can be
 * answered. The result is the url to request, or null when there is none.
 */
public class PreparePongCmd extends Command<Uri, Uri> {

    private final Context mContext;

    public PreparePongCmd(Context context, Uri url) {
        super(url);
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    protected Uri onExecute(ExecutorProvider executorProvider) {
        Uri url = getParams();
        if (url == null || url.getHost() == null) {
            return null;
        }
        String scheme = url.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? url : null;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("COMPUTATION");
    }
}
