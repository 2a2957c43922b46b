package ru.pelraro.ui.attachmentsgallery;

/**
 * A gallery page whose attachment loads and can be saved: told when the pager settles on it, and
 * telling a listener when its loading starts and ends.
 */
public interface AttachSaveTarget {

    void onPageSettled();

    void setLoadingListener(LoadingListener listener);

    interface LoadingListener {
        void onLoadingStart();

        void onLoadingEnd();
    }
}
