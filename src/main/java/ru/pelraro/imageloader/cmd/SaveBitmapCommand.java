/*
 * Saves one bitmap through the content resolver as a file named by the key under a folder uri, on
 * the executor named FILE_IO. onExecute builds the target uri, opens an output stream on it and
 * compresses the bitmap into that stream as a JPEG. The status is OK only when a stream was opened
 * and compression reported success, and ERROR in every other case.
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.util.log.Log;

/**
 * Writes a bitmap as a JPEG under the given folder uri, named by the key: OK once written, ERROR
 * when the file cannot be opened or written.
 */
public class SaveBitmapCommand extends Command<SaveBitmapCommand.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(SaveBitmapCommand.class);

    private final ContentResolver contentResolver;

    public SaveBitmapCommand(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        Uri target = Uri.withAppendedPath(getParams().getUri(), getParams().getKey());
        // The stream is closed before either return; a failure while closing is caught below too
        // and yields ERROR.
        try (OutputStream out = contentResolver.openOutputStream(target)) {
            // Quality 100 is the highest JPEG quality; a null stream skips compression and falls
            // through to ERROR.
            if (out != null && getParams().getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return new CommandStatus.OK<>();
            }
        } catch (IOException | SecurityException e) {
            LOG.e("Unable to save bitmap to " + target, e);
        }
        return new CommandStatus.ERROR<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("FILE_IO");
    }

    public static class Params {
        private final Bitmap bitmap;
        private final Uri uri;
        private final String key;

        public Params(Bitmap bitmap, Uri uri, String key) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.key = key;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public String getKey() {
            return key;
        }
    }
}
