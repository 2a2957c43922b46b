/*
 * Form payload: a list of name-value pairs that is sent to the factory's createFormBody together
 * with the progress listener stored by RequestParams.
 */
package ru.pelraro.network.payload;

import java.util.List;

import org.apache.http.NameValuePair;

import ru.pelraro.network.ProgressListener;

public class FormParams extends RequestParams {

    private final List<NameValuePair> mParams;

    public FormParams(List<NameValuePair> params, ProgressListener progressListener) {
        super(progressListener);
        mParams = params;
    }

    public List<NameValuePair> getParams() {
        return mParams;
    }

    @Override
    public <T> T accept(Factory<T> factory) {
        return factory.createFormBody(this, getProgressListener());
    }
}
