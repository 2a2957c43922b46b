package ru.pelraro.network.payload;

import ru.pelraro.network.ProgressListener;

/**
 * A payload of one kind (stream, text, form or multipart) with an optional upload listener.
 */
public abstract class RequestParams implements RequestBody2 {

    /**
     * Builds a body of type T for each payload kind.
     */
    public interface Factory<T> {
        T createStreamBody(StreamParams payload, ProgressListener listener);

        T createBytesBody(TextParams payload, ProgressListener listener);

        T createFormBody(FormParams payload, ProgressListener listener);

        T createMultipartBody(MultipartParams payload, ProgressListener listener);
    }

    private final ProgressListener mProgressListener;

    protected RequestParams(ProgressListener progressListener) {
        mProgressListener = progressListener;
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }
}
