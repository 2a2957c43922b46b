/*
 * Raw stream payload: it wraps one InputStream, which stays unread here, and is sent to the
 * factory's createStreamBody with the listener stored by RequestParams.
 */
package ru.pelraro.network.payload;

import java.io.InputStream;

import ru.pelraro.network.ProgressListener;

public class StreamParams extends RequestParams {

    private final InputStream mInputStream;

    public StreamParams(InputStream inputStream, ProgressListener progressListener) {
        super(progressListener);
        mInputStream = inputStream;
    }

    public InputStream getInputStream() {
        return mInputStream;
    }

    @Override
    public <T> T accept(Factory<T> factory) {
        return factory.createStreamBody(this, getProgressListener());
    }
}
