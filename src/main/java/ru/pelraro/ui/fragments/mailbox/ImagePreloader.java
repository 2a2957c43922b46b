/*
 * Preloads images into Glide's cache and reports a single combined result to the listener.
 * preloadImages counts the expected answers under the object's lock and starts one Glide preload
 * per URL. Each answer lowers the count and records any failure in a shared flag. The answer that
 * brings the count to zero calls finish, which reads that flag.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Puts images into Glide's cache ahead of showing them. URLs that need authorization are loaded
 * with the account's stored token as a Cookie header. The listener hears once, after every
 * requested image has answered: completed when all loaded, failed when any did not.
 */
public class ImagePreloader {

    private static final String AUTH_TOKEN_TYPE = "ru.pelraro";

    public interface Listener {

        void onLoadFailed();

        void onLoadCompleted();
    }

    private final Context mContext;
    private Listener mListener;
    private int mPending;
    private boolean mFailed;

    public ImagePreloader(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Every avatar URL needs authorization, so the plain list is empty. Without an account or a
     * cached token, the listener hears failed at once.
     */
    public void preloadAvatars(String[] urlsRequiredAuth, Account account) {
        preloadImages(new String[0], urlsRequiredAuth, account);
    }

    public void preloadImages(String[] urls, String[] urlsRequiredAuth, Account account) {
        // peekAuthToken returns only a cached token and never prompts; with no cached token it
        // gives null, and the authorized URLs are then skipped.
        String token = account == null ? null
                : AccountManager.get(mContext).peekAuthToken(account, AUTH_TOKEN_TYPE);
        synchronized (this) {
            // Example: 2 plain and 3 authorized URLs give 5 pending with a token. Without one they
            // give 2 pending, and failure is already marked.
            mPending = urls.length + (token == null ? 0 : urlsRequiredAuth.length);
            mFailed = token == null && urlsRequiredAuth.length > 0;
        }
        // With nothing to wait for, such as empty lists or only authorized URLs and no token, the
        // result is reported here directly.
        if (mPending == 0) {
            finish();
            return;
        }
        for (String url : urls) {
            preload(url);
        }
        if (token != null) {
            for (String url : urlsRequiredAuth) {
                // The token rides as a Cookie header, so Glide caches the image under this URL
                // with the header.
                preload(new GlideUrl(url, new LazyHeaders.Builder().addHeader("Cookie", token).build()));
            }
        }
    }

    private void preload(Object model) {
        Glide.with(mContext).load(model).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                        boolean isFirstResource) {
                // Returning false leaves Glide's normal failure handling in place; only the count
                // is affected.
                onAnswer(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                onAnswer(true);
                return false;
            }
        }).preload();
    }

    private void onAnswer(boolean loaded) {
        synchronized (this) {
            // Failure is sticky: one failed image makes the whole batch report failed.
            mFailed |= !loaded;
            // Only the last answer goes on to finish; finish runs outside the lock.
            if (--mPending > 0) {
                return;
            }
        }
        finish();
    }

    private void finish() {
        // Without a listener the result is dropped; the counters stay as they are.
        if (mListener == null) {
            return;
        }
        if (mFailed) {
            mListener.onLoadFailed();
        } else {
            mListener.onLoadCompleted();
        }
    }
}
