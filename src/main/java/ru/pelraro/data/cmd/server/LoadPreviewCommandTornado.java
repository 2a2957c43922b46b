package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.imageloader.cmd.LoadPreviewCommand;

/**
 * The preview load the transports hand out by default: the same request as LoadPreviewCommand,
 * without the user's preview setting.
 */
public class LoadPreviewCommandTornado extends LoadPreviewCommand {

    public LoadPreviewCommandTornado(OutputStream out, Context context, Params params) {
        super(out, context, params);
    }

    public static class Params extends LoadPreviewCommand.Params {
        public Params(String url, int width, int height, String login, String host) {
            super(url, width, height, login, host);
        }
    }
}
