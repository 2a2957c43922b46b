package ru.pelraro.ui.attachmentsgallery;

import android.os.AsyncTask;

import ru.pelraro.logic.content.Detachable;

/**
 * A task that holds its fragment only while attached: the result reaches onComplete only when a
 * fragment is attached at that moment, otherwise it is dropped.
 */
public abstract class AsyncTaskDetachable<Params, Progress, Result, T> extends AsyncTask<Params, Progress, Result>
        implements Detachable<T> {

    private static final long serialVersionUID = 1L;

    private transient T fragment;

    public AsyncTaskDetachable(T fragment) {
        this.fragment = fragment;
    }

    public T getFragment() {
        return fragment;
    }

    @Override
    public void onAttach(T owner) {
        fragment = owner;
    }

    @Override
    public void onDetach() {
        fragment = null;
    }

    @Override
    public boolean isEmpty() {
        return fragment == null;
    }

    @Override
    protected void onPostExecute(Result result) {
        T target = fragment;
        if (target != null) {
            onComplete(target, result);
        }
    }

    protected abstract void onComplete(T fragment, Result result);
}
