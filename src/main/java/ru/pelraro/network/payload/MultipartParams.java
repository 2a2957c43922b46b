/*
 * Holds the three inputs of a multipart body: plain fields, file parts held in memory and file
 * parts given as streams. It sends them to the factory's createMultipartBody together with the
 * upload listener. FilePart and StreamPart share the name and file-name fields and differ only in
 * where the content comes from. The code here never reads, copies or checks the lists, arrays or
 * streams, and the factory consumes them.
 */
package ru.pelraro.network.payload;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.network.ProgressListener;

/**
 * Form fields plus file parts given as bytes or as streams.
 */
public class MultipartParams extends RequestParams {

    public static class FilePart {
        private final String mName;
        private final String mFileName;
        /**
         * The array reference is stored as given, so the caller's later changes to it show up in
         * the body.
         */
        private final byte[] mBytes;

        public FilePart(String name, String fileName, byte[] bytes) {
            mName = name;
            mFileName = fileName;
            mBytes = bytes;
        }

        public String getName() {
            return mName;
        }

        public String getFileName() {
            return mFileName;
        }

        public byte[] getBytes() {
            return mBytes;
        }
    }

    public static class StreamPart {
        private final String mName;
        private final String mFileName;
        /**
         * The stream is held unread here; whatever builds the body consumes it.
         */
        private final InputStream mInputStream;

        public StreamPart(String name, String fileName, InputStream inputStream) {
            mName = name;
            mFileName = fileName;
            mInputStream = inputStream;
        }

        public String getName() {
            return mName;
        }

        public String getFileName() {
            return mFileName;
        }

        public InputStream getInputStream() {
            return mInputStream;
        }
    }

    private final List<NameValuePair> mParams;
    private final List<FilePart> mByteParts;
    private final List<StreamPart> mStreamParts;

    /**
     * The lists are stored as passed without any checks, so an empty or null list reaches the
     * factory unchanged.
     */
    public MultipartParams(List<NameValuePair> params, List<FilePart> byteParts, List<StreamPart> streamParts,
                           ProgressListener progressListener) {
        super(progressListener);
        mParams = params;
        mByteParts = byteParts;
        mStreamParts = streamParts;
    }

    public List<NameValuePair> getParams() {
        return mParams;
    }

    public List<FilePart> getByteParts() {
        return mByteParts;
    }

    public List<StreamPart> getStreamParts() {
        return mStreamParts;
    }

    @Override
    public <T> T accept(Factory<T> factory) {
        return factory.createMultipartBody(this, getProgressListener());
    }
}
