package ru.pelraro.data.cmd.server;

/**
 * The upload of a new account avatar; observers follow it through {@link Progress}.
 */
public class ChangeAvatarCommand {

    /**
     * How many bytes of the avatar have been sent so far out of its total size.
     */
    public static class Progress {

        private final long uploadedBytes;
        private final long totalBytes;

        public Progress(long uploadedBytes, long totalBytes) {
            this.uploadedBytes = uploadedBytes;
            this.totalBytes = totalBytes;
        }

        public long getUploadedBytes() {
            return uploadedBytes;
        }

        public long getTotalBytes() {
            return totalBytes;
        }
    }
}
