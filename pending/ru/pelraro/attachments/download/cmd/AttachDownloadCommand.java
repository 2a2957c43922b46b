package ru.pelraro.attachments.download.cmd;

import android.content.Context;

import ru.pelraro.attachments.download.DownloadProgress;
import ru.pelraro.cache.commands.AttachRequestCompositeCommand;
import ru.pelraro.cache.commands.AttachSizeProgress;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.mailbox.cmd.ProgressObserver;

/**
 * The attachment download the transports hand out: served from a complete local file when there is
 * one, else downloaded; progress goes to the observer as bytes loaded of the attachment's size.
 * With downloads turned off in the configuration the attachment is not requested.
 */
public class AttachDownloadCommand extends AttachRequestCompositeCommand {

    public AttachDownloadCommand(Context context, AttachRequestCommand.Params params,
                                 ProgressObserver<DownloadProgress> progress, boolean attachEnabled) {
        super(context, params, progress != null ? new SizeToDownloadProgress(progress, params) : null, !attachEnabled);
    }

    private static class SizeToDownloadProgress implements ProgressObserver<AttachSizeProgress> {
        private final ProgressObserver<DownloadProgress> mObserver;
        private final long mTotal;

        SizeToDownloadProgress(ProgressObserver<DownloadProgress> observer, AttachRequestCommand.Params params) {
            mObserver = observer;
            mTotal = params.getAttach().getFileSizeInBytes();
        }

        @Override
        public void updateProgress(AttachSizeProgress progress) {
            mObserver.updateProgress(new DownloadProgress(progress.getSize(), mTotal));
        }
    }
}
