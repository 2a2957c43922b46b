/*
 * String payload sent to the factory's createBytesBody, so it becomes a byte body, with the upload
 * listener passed along.
 */
package ru.pelraro.network.payload;

import ru.pelraro.network.ProgressListener;

public class TextParams extends RequestParams {

    private final String mContent;

    public TextParams(String content, ProgressListener progressListener) {
        super(progressListener);
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public <T> T accept(Factory<T> factory) {
        return factory.createBytesBody(this, getProgressListener());
    }
}
